/*
 * Reads the asset "database/wechat.db" line by line and decrypts each Base64 line with DES in CBC
 * mode, using the class secret and IV. Each decrypted record is a comma-separated pair, sorted
 * into one of two path lists by its second field. wechatdb returns key 1 for type-0 records and
 * key 2 for type-1 records, and WxCleanManager merges this map into its scan table.
 */
package com.zalvabex.chaosu.rubbish;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @Description: 微信垃圾文件路径解析文件
 */

public class WxDBHelper {

    /**
     * Used as the CBC initialisation vector, which must be 8 bytes long for DES.
     */
    public static final byte[] key = "12345678".getBytes();

    /**
     * DESKeySpec reads only the first 8 bytes of this string's platform-charset bytes, so the rest
     * does not affect the key.
     */
    public static String secret = "30820da5a55afe013e7f5055eed6694d846beb6d92bae935fd68c0dbbc822e025465c2ed54adec00b45acb7f3401fc6a5217";



    /**
     * Returns an empty string on padding or block-size errors, which wechatdb treats as a line to
     * skip. A null Cipher from the overload below, or invalid Base64, throws out of this method
     * instead; wechatdb catches it. The text is built with the platform default charset.
     */
    public static String decode(String secret, String context) {
        try {
            Cipher decode = decode(secret, Cipher.DECRYPT_MODE);
            final byte[] encryption = Base64.decode(context, Base64.DEFAULT);
            byte[] decryption = decode.doFinal(encryption);
            String enStr = new String(decryption);
            return enStr;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The int is a Cipher mode. Any setup failure is printed and null is returned.
     */
    public static Cipher decode(String secret, int content) {
        Cipher cipher = null;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(new DESKeySpec(secret.getBytes()));
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(content, secretKey, new IvParameterSpec(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    public static Map<Integer, List<String>> wechatdb(Context context) {
        Map<Integer, List<String>> map = new HashMap<>(2);
        List<String> emojiList = new ArrayList<>();
        List<String> downloadList = new ArrayList<>();
        map.put(1, emojiList);
        map.put(2, downloadList);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("database/wechat.db")));
            String line = "";
            String str = "";
            while ((line = bufferedReader.readLine()) != null) {
                // A new Cipher is built for every line.
                String info = decode(secret, line);
                if (!TextUtils.isEmpty(info)) {
                    // A record has the form "path,type", and an empty type counts as 0. A record
                    // without a comma makes split[1] throw, which ends the whole read in the catch
                    // but keeps the paths gathered so far. Types other than 0 and 1 are ignored.
                    String[] split = info.split(",");
                    int type;
                    if (TextUtils.isEmpty(split[1])) {
                        type = 0;
                    } else {
                        type = Integer.parseInt(split[1]);
                    }
                    str = split[0];
                    LogUtils.d("WxDBHelper", type + " # " + str);
                    if (type == 0) {
                        emojiList.add(str);
                    } else if (type == 1) {
                        downloadList.add(str);
                    }
                }

            }
            bufferedReader.close();
        } catch (Exception e) {
            // on any read or parse failure, the paths collected so far are returned
        }

        return map;
    }


}
