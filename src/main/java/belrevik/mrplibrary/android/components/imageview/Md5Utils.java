package belrevik.mrplibrary.android.components.imageview;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 설명: MD5 체크 관련 메소드
 */
public class Md5Utils {

    //---------------------------------------------------------------------------------------------
    // Public Method
    //---------------------------------------------------------------------------------------------

    /**
     * MD5 of the text's UTF-8 bytes as 32 lowercase hex digits; used to name cached image files.
     */
    public static String MD5(final String text) throws NoSuchAlgorithmException {
        byte[] md5sum = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return String.format("%32s", new BigInteger(1, md5sum).toString(16)).replace(' ', '0');
    }

    /**
     * 설명: URL의 내용을 끝까지 읽어 MD5 해시 문자열을 계산합니다.
     */
    public static String checkHashURL(final String URL) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Any failure from here on, including a bad URL or a network error, surfaces as a
            // RuntimeException.
            InputStream is = new URL(URL).openStream();

            try {
                is = new DigestInputStream(is, md);
                // Every byte read through the DigestInputStream is fed into md, so the loop only
                // has to drain the stream.
                while (is.read() != -1) {/* Read stream to EOF */}
            }
            finally {
                // Closing the wrapper also closes the URL stream, even when reading fails.
                is.close();
            }

            byte[] digest = md.digest();
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 so a
                // leading zero survives. For example, 0x0a gives "10a", then "0a".
                buf.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }

            return buf.toString();
        }
        catch (Exception ex) {
            // Checked failures, such as a missing algorithm or an I/O error, become unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Checks the MD5 hash of the provided {@link File}.
     * @param digest The expected digest, not null.
     * @param file The {@link File} to calculate the digest for, not null.
     * @return true if the digest is equal to the one computed for the provided {@link File}.
     */
    public static boolean checkMD5(final String digest, final File file) {
        // A null or empty expected digest, or a null file, returns false without reading anything.
        if (TextUtils.isEmpty(digest) || file == null) {
            return false;
        }
        final String calculatedDigest = calculateMD5(file);
        if (calculatedDigest == null) {
            return false;
        }

        // Both values are logged at verbose level with an empty tag.
        Log.v("", "Calculated digest: " + calculatedDigest);
        Log.v("", "Provided digest: " + digest);

        // Case-insensitive, so an uppercase expected digest still matches.
        return calculatedDigest.equalsIgnoreCase(digest);
    }

    /**
     * Calculates the MD5 digest for the given {@link File}.
     * @param updateFile The {@link File}.
     * @return The MD5 digest
     */
    private static String calculateMD5(File updateFile) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            // Null here makes checkMD5 return false.
            return null;
        }

        InputStream is;

        try {
            is = new FileInputStream(updateFile);
        }
        catch (FileNotFoundException e) {
            // A missing file also returns null, so checkMD5 returns false rather than throwing.
            return null;
        }

        byte[] buffer = new byte[8192];
        int read = 0;

        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }

            byte[] md5sum = digest.digest();
            // Signum 1 keeps the value positive. toString drops leading zeros, so a digest
            // starting 0x0f gives 31 characters before padding.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);

            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');

            return output;
        }
        catch (IOException e) {
            // Read errors throw, unlike open errors, which return null.
            throw new RuntimeException("Unable to process file for MD5", e);
        }
        finally {
            try {
                is.close();
            }
            catch (IOException e) {}
        }
    }

}
