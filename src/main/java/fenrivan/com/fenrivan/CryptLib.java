package fenrivan.com.fenrivan;

/*Held by HighCourtLogin and AdvocateDetailsActivity; the app encrypts through RNCryptorNative*/

public class CryptLib {

    public CryptLib() {
    }
}
