/*
 * Produces a persistent device identifier and summarizes CPU details read from /proc/cpuinfo.
 * getDeviceToken keeps the identifier in a static cache; on first use it loads a Base64, encrypted
 * copy from the "mdv" SharedPreferences entry. If that copy is missing or cannot be decrypted, it
 * builds a new one from the telephony device ID or random letters and stores it encrypted.
 * readCpuInfo parses the file once into a shared map that getProcessor and getCpuSummary both
 * read. The encrypt and decrypt helpers share one key and one algorithm name, so stored values
 * only round-trip while both stay the same.
 */
package com.qq.antibot.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceIdentity
{
    // 8字节DES密钥（占位值）
    private static final byte secretKey[] = {
        0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Once set, kept for the process lifetime, so later calls never touch storage.
     */
    private static String cachedId = null;
    private static String cachedInfo = null;
    private static HashMap cpuInfo = null;

    public static String getProcessor()
    {
        HashMap hashmap = readCpuInfo();
        if(hashmap != null)
        {
            // Null when no line had the key "Processor".
            return getValue(hashmap, "Processor");
        } else
        {
            return null;
        }
    }

    public static String getDeviceToken(Context context)
    {
        if(cachedId == null)
        {
            cachedId = loadStoredToken(context);
            // An empty entry or a failed decode both lead to a new identifier that overwrites the
            // stored one.
            if(TextUtils.isEmpty(cachedId))
            {
                cachedId = generateDeviceId(context);
                // A failed save is silent: this process keeps the new value, but the next process
                // will generate another.
                saveDeviceToken(context, cachedId);
            }
        }
        return cachedId;
    }

    private static String decodeStored(String s)
    {
        try
        {
            // Flag 0 is Base64.DEFAULT, matching the encoding in encryptToBase64.
            byte data[] = Base64.decode(s, 0);
            if(data != null && data.length > 0)
            {
                // A null result from decryption falls through to return null, which makes the
                // caller regenerate.
                data = decryptBytes(data, secretKey);
                if(data != null)
                    return new String(data);
            }
        }
        catch(Throwable throwable)
        {
            ThrowableExtension.printStackTrace(throwable);
        }
        return null;
    }

    private static String getValue(Map map, String s)
    {
        return (String)map.get(s);
    }

    private static void saveDeviceToken(Context context, String s)
    {
        // Mode 0 is MODE_PRIVATE; loadStoredToken reads the same file and key.
        SharedPreferences sharedpreferences = context.getSharedPreferences("mdv", 0);
        if(sharedpreferences != null)
        {
            try
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                if(editor != null)
                {
                    s = encryptToBase64(s);
                    if(s != null)
                    {
                        editor.putString("mdv", s);
                        // commit writes synchronously before returning.
                        editor.commit();
                        return;
                    }
                }
            }
            catch(Exception exception)
            {
                ThrowableExtension.printStackTrace(exception);
            }
        }
    }

    private static byte[] encryptBytes(byte data[], byte key[])
    {
        try
        {
            String s = getCipherAlgorithm();
            Cipher cipher = Cipher.getInstance(s);
            // 1 is Cipher.ENCRYPT_MODE; only an algorithm name is given, so the provider's default
            // mode and padding apply.
            cipher.init(1, new SecretKeySpec(key, s));
            data = cipher.doFinal(data);
        }
        catch(Exception exception)
        {
            ThrowableExtension.printStackTrace(exception);
            return null;
        }
        return data;
    }

    public static String getCpuSummary()
    {
        String s;
        if(cachedInfo == null)
        {
            HashMap hashmap = readCpuInfo();
            // Fields are joined with ": "; a key missing from the map appends the text "null",
            // e.g. no Serial line ends the string with ": null". The result is cached even if the
            // file read failed.
            s = (new StringBuilder()).append(": ").append(getValue(hashmap, "Features")).append(": ").append(getValue(hashmap, "Processor")).append(": ").append(getValue(hashmap, "CPU architecture")).append(": ").append(getValue(hashmap, "Hardware")).append(": ").append(getValue(hashmap, "Serial")).toString();
            cachedInfo = s;
        } else
        {
            s = cachedInfo;
        }
        return s;
    }

    private static String loadStoredToken(Context context)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("mdv", 0);
        if(sharedpreferences != null)
        {
            String s = sharedpreferences.getString("mdv", "");
            if(!TextUtils.isEmpty(s))
                return decodeStored(s);
        }
        return null;
    }

    private static String encryptToBase64(String s)
    {
        byte data[] = encryptBytes(s.getBytes(), secretKey);
        if(data != null)
            try
            {
                return Base64.encodeToString(data, 0);
            }
            catch(Throwable throwable)
            {
                ThrowableExtension.printStackTrace(throwable);
            }
        return null;
    }

    private static byte[] decryptBytes(byte data[], byte key[])
    {
        try
        {
            String s = getCipherAlgorithm();
            Cipher cipher = Cipher.getInstance(s);
            // 2 is Cipher.DECRYPT_MODE, using the same name and key as encryptBytes.
            cipher.init(2, new SecretKeySpec(key, s));
            data = cipher.doFinal(data);
        }
        catch(Exception exception)
        {
            ThrowableExtension.printStackTrace(exception);
            return null;
        }
        return data;
    }

    // 由字节拼出算法名 "DES"
    private static String getCipherAlgorithm()
    {
        byte letters[] = new byte[6];
        letters[0] = 37;
        letters[1] = 68;
        letters[2] = 48;
        letters[3] = 83;
        letters[4] = 65;
        letters[5] = 69;
        // Takes table entries 1, 5 and 3; encrypt and decrypt both call this, so they always
        // agree.
        byte name[] = new byte[3];
        name[0] = letters[1];
        name[1] = letters[5];
        name[2] = letters[3];
        return new String(name);
    }

    private static String generateDeviceId(Context context)
    {
        String s = "";
        try
        {
            // "phone" is Context.TELEPHONY_SERVICE; getDeviceId throws SecurityException without
            // phone-state permission, which the catch absorbs and leaves s empty.
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
            if(telephonymanager != null)
            {
                s = telephonymanager.getDeviceId();
                if(s != null)
                    s = s.trim();
            } else
            {
                s = "";
            }
        }
        catch(Exception exception)
        {
            ThrowableExtension.printStackTrace(exception);
        }
        String s1;
        if(s != null && s.length() > 0)
        {
            // Prefixes "A", pads with filler and cuts to 15 chars: ID "12345" gives "A12345" +
            // "123456789ABCDEF", which cuts to "A12345123456789". A longer ID keeps only its first
            // 14 chars.
            s1 = ("A" + s + "123456789ABCDEF").substring(0, 15);
        } else
        {
            // This branch yields "A" plus 15 letters, 16 chars in all. nextInt(25)+65 spans
            // 65..89, so 'A' through 'Y', seeded with the current time.
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            s1 = "A";
            for(int i = 0; i < 15; i++)
            {
                s1 = s1 + (char)(random.nextInt(25) + 65);
            }
        }
        return s1;
    }

    private static HashMap readCpuInfo()
    {
        // The file is read at most once per process; a partial map from a failed read is kept too.
        if(cpuInfo != null)
            return cpuInfo;
        BufferedReader bufferedreader = null;
        try
        {
            cpuInfo = new HashMap();
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8"));
            String line;
            while((line = bufferedreader.readLine()) != null)
            {
                // Splits at the first colon only, so values containing colons stay whole:
                // "Processor\t: AArch64 rev 4" gives key "Processor", value "AArch64 rev 4". Lines
                // without a colon are skipped.
                String parts[] = line.split(":", 2);
                if(parts != null && parts.length >= 2)
                {
                    String key = parts[0].trim();
                    String value = parts[1].trim();
                    // The first occurrence of a key wins, so later per-core repeats are ignored.
                    if(cpuInfo.get(key) == null)
                        cpuInfo.put(key, value);
                }
            }
        }
        catch(IOException ioexception)
        {
            ThrowableExtension.printStackTrace(ioexception);
        }
        finally
        {
            if(bufferedreader != null)
            {
                try
                {
                    bufferedreader.close();
                }
                catch(Exception exception)
                {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        }
        return cpuInfo;
    }
}
