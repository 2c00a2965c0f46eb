/*
 * Stand-in for the RNCryptor native library (tgio.rncryptor), whose JNI .so files
 * are built for Android devices and don't load on a desktop JVM. It hands on to
 * JNCryptor: RNCryptor v3 data, carried as Base64 text.
 */
package tgio.rncryptor;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RNCryptorNative {

    /* Returns the Base64 text of the RNCryptor v3 data, as bytes. */
    public byte[] encrypt(String raw, String password) {
        try {
            byte[] data = new AES256JNCryptor().encryptData(raw.getBytes(StandardCharsets.UTF_8), password.toCharArray());
            return Base64.getEncoder().encode(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /* Text that isn't RNCryptor data (null, empty, or of another password) gives "". */
    public String decrypt(String encrypted, String password) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(encrypted.trim());
            return new String(new AES256JNCryptor().decryptData(data, password.toCharArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
