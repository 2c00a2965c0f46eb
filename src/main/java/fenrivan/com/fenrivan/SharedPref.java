/*
 * Keeps the signed-in person's profile strings and the last chosen dropdown positions in the app's
 * default SharedPreferences, with one static setter and one static getter per key. Setters store
 * the given string unchanged. Each string getter passes the stored text through
 * rnCryptorNative.decrypt with the same fixed password, so reads and writes match only when
 * setters receive RNCryptor ciphertext made with that password. Dropdown positions are stored as
 * plain ints and read back into a HashMap keyed by the preference names. All data lives in the
 * shared preferences file, so a value written by any caller is what every later getter sees.
 */
package fenrivan.com.fenrivan;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import tgio.rncryptor.RNCryptorNative;

public class SharedPref {

    /**
     * A single decryptor is created when the class loads and is reused by every string getter; no
     * setter uses it.
     */
    private static RNCryptorNative rnCryptorNative=new RNCryptorNative();
    /**
     * Writes the value as given under "userId". apply() updates the in-memory preferences at once
     * and saves to disk in the background, so a getUserId call right after this already sees the
     * new value.
     */
    public static void setUserId(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("userId",value);
        editor.apply();

    }

    public static String getUserId(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields the empty default, and that default still goes through decrypt
        // rather than being returned directly.
        String s = defaultSharedPreferences.getString("userId", "");
        // The password literal is the same in every getter, so a value stored through any setter
        // must be encrypted under this one password to read back.
        return rnCryptorNative.decrypt(s,"ENCRYPTION_PASSWORD");
    }

    public static void setUserType(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("userType",value);
        editor.apply();

    }

    public static String getUserType(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        // Same read pattern as getUserId: fetch the raw "userType" text, then decrypt it; no check
        // tells a missing value apart from a stored one.
        String usertype = defaultSharedPreferences.getString("userType", "");
        return rnCryptorNative.decrypt(usertype,"ENCRYPTION_PASSWORD");

    }


    public static void setUserName(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("userName",value);
        editor.apply();

    }

    public static String getUserName(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String userName = defaultSharedPreferences.getString("userName", "");
        return rnCryptorNative.decrypt(userName,"ENCRYPTION_PASSWORD");

    }

    public static void setJudgePrefix(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        // Preference keys are case-sensitive, so this upper-case "JUDGEPREFIX" must match the key
        // in getJudgePrefix exactly or the getter falls back to its default.
        editor.putString("JUDGEPREFIX",value);
        editor.apply();

    }


    public static String getJudgePrefix(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String JUDGEPREFIX = defaultSharedPreferences.getString("JUDGEPREFIX", "");
        return rnCryptorNative.decrypt(JUDGEPREFIX,"ENCRYPTION_PASSWORD");

    }
    public static void setJudgeName(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("JUDGE_NAME",value);
        editor.apply();

    }

    public static String getJudgeName(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String JUDGE_NAME = defaultSharedPreferences.getString("JUDGE_NAME", "");
        return rnCryptorNative.decrypt(JUDGE_NAME,"ENCRYPTION_PASSWORD");
    }

    public static void setJudgeCode(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        // The key here is the lower-case "judgecode", unlike the upper-case judge keys around it;
        // getJudgeCode reads the same spelling.
        editor.putString("judgecode",value);
        editor.apply();

    }

    public static String getJudgeCode(Context context) {
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        String ENCy_string = defaultSharedPreferences.getString("judgecode", "");
        return rnCryptorNative.decrypt(ENCy_string, "ENCRYPTION_PASSWORD");
    }

    public static void setUserMobile(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        // "MOB" is a separate entry from the "MOBILE_NUMBER" key used by setEmpMobile and from
        // "JUDGE_MOB", so the user, employee and judge mobiles never overwrite one another.
        editor.putString("MOB",value);
        editor.apply();

    }

    public static String getUserMobile(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other getters, this one defaults to a ten-digit string instead of empty, and
        // that default is still passed to decrypt rather than returned as is.
        String MOB = defaultSharedPreferences.getString("MOB", "9999999999");
        return rnCryptorNative.decrypt(MOB,"ENCRYPTION_PASSWORD");
    }



    public static void setEmpName(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("EMP_NAME",value);
        editor.apply();

    }

    public static String getEmpName(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String EMP_NAME = defaultSharedPreferences.getString("EMP_NAME", "");
        return rnCryptorNative.decrypt(EMP_NAME,"ENCRYPTION_PASSWORD");
    }


    public static void setEmpDesignation(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("EMP_DESG",value);
        editor.apply();

    }

    public static String getEmpDesignation(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String EMP_DESG = defaultSharedPreferences.getString("EMP_DESG", "");
        return rnCryptorNative.decrypt(EMP_DESG,"ENCRYPTION_PASSWORD");
    }


    public static void setEmpMobile(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        // Read back only by getEmpMobile; getUserMobile uses "MOB" and never sees this value.
        editor.putString("MOBILE_NUMBER",value);
        editor.apply();

    }

    public static String getEmpMobile(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String MOB = defaultSharedPreferences.getString("MOBILE_NUMBER", "");
        return rnCryptorNative.decrypt(MOB,"ENCRYPTION_PASSWORD");
    }


    public static void setJudgeMobile(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("JUDGE_MOB",value);
        editor.apply();

    }

    public static String getJudgeMobile(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        String JUDGE_MOB = defaultSharedPreferences.getString("JUDGE_MOB", "");
        return rnCryptorNative.decrypt(JUDGE_MOB,"ENCRYPTION_PASSWORD");
    }


    /**
     * The setter and getter names are spelled differently, but both use the key "barcounsilno", so
     * they read and write the same entry.
     */
    public static void setBarCousilNo(Context context, String value)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putString("barcounsilno",value);
        editor.apply();

    }

    public static String getBarCounsilNumber(Context context) {
        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        String ENCy_string = defaultSharedPreferences.getString("barcounsilno", "");
        return rnCryptorNative.decrypt(ENCy_string, "ENCRYPTION_PASSWORD");
    }



    /**
     * Saves four spinner positions in one editor, so a single apply() commits them together. The
     * "state_pos" and "district_pos" keys are shared with setDropDownsRural, so a call to either
     * method replaces the state and district saved by the other.
     */
    public static void setDropDownsUrban(Context context,int state_pos,int district_pos,int town_pos,int ward_pos)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putInt("state_pos",state_pos);
        editor.putInt("district_pos",district_pos);
        editor.putInt("town_pos",town_pos);
        editor.putInt("ward_pos",ward_pos);
        editor.apply();

    }

    /**
     * Builds a new map on each call with exactly four entries, keyed by the same names used in
     * preferences. Any position never saved comes back as 0, so a fresh install gets 0 for every
     * position.
     */
    public static HashMap<String,Integer> getDropDownsUrban(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        HashMap<String,Integer> positions=new HashMap<>();
        // Reads the shared state key, which may have been written last by setDropDownsRural rather
        // than setDropDownsUrban.
        positions.put("state_pos",defaultSharedPreferences.getInt("state_pos",0));
        positions.put("district_pos",defaultSharedPreferences.getInt("district_pos",0));
        positions.put("town_pos",defaultSharedPreferences.getInt("town_pos",0));
        positions.put("ward_pos",defaultSharedPreferences.getInt("ward_pos",0));

        return positions;
    }

    /**
     * Writes the shared "state_pos" and "district_pos" keys plus the rural-only "block_pos" and
     * "village_pos". Example: setDropDownsUrban(ctx,2,5,1,3) followed by
     * setDropDownsRural(ctx,4,0,7,9) leaves state 4 and district 0 for both readers, with town 1
     * and ward 3 unchanged.
     */
    public static void setDropDownsRural(Context context,int state_pos,int district_pos,int block_pos,int village_pos)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        editor.putInt("state_pos",state_pos);
        editor.putInt("district_pos",district_pos);
        editor.putInt("block_pos",block_pos);
        editor.putInt("village_pos",village_pos);
        editor.apply();

    }

    /**
     * Mirrors getDropDownsUrban, but returns block and village positions instead of town and ward;
     * each missing key again defaults to 0.
     */
    public static HashMap<String,Integer> getDropDownsRural(Context context)
    {
        SharedPreferences defaultSharedPreferences=
                PreferenceManager.getDefaultSharedPreferences(context);
        HashMap<String,Integer> positions=new HashMap<>();
        positions.put("state_pos",defaultSharedPreferences.getInt("state_pos",0));
        positions.put("district_pos",defaultSharedPreferences.getInt("district_pos",0));
        positions.put("block_pos",defaultSharedPreferences.getInt("block_pos",0));
        positions.put("village_pos",defaultSharedPreferences.getInt("village_pos",0));

        // The caller gets its own map, so changing it does not alter the stored positions until a
        // setter is called.
        return positions;
    }


}
