/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a String's bytes or of a
 * whole file. Both methods catch every exception, print its stack trace and return null instead of
 * a digest.
 */
package com.tech.muipro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5的加密
 *
 */
public class MD5Utils {
	public static String encode(String passsword) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest depends on that charset
			// for any non-ASCII text.
			byte[] digest = messageDigest.digest(passsword.getBytes());

			StringBuilder stringBuilder = new StringBuilder();

			for (byte data : digest) {
				// Masking with 0xff turns the signed byte into 0..255, e.g. byte -1 becomes "ff"
				// and not "ffffffff".
				String s = Integer.toHexString(data & 0xff);
				// Pads one-digit values, e.g. 0x0a gives "a" and becomes "0a", which keeps the
				// result at exactly 32 characters.
				if (s.length() == 1) {
					stringBuilder.append("0");
				}
				stringBuilder.append(s);
			}

			return stringBuilder.toString();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}



  public static String encode(File file) throws FileNotFoundException {
      String value = null;
      FileInputStream input = null;
      try {
          // A missing file throws FileNotFoundException here, which the catch below takes, so the
          // method returns null and does not throw.
          input = new FileInputStream(file);
          // Maps the whole file read-only, from offset 0 for file.length() bytes, so the digest
          // covers its full content.
          MappedByteBuffer byteBuffer = input.getChannel().map(
                  FileChannel.MapMode.READ_ONLY, 0, file.length());

          MessageDigest md5 = MessageDigest.getInstance("MD5");
          md5.update(byteBuffer);
          // Signum 1 keeps the value non-negative, and %032x adds leading zeros that BigInteger
          // drops, e.g. a digest starting with byte 0x00 would otherwise print only 30 digits.
          BigInteger bi = new BigInteger(1, md5.digest());
          value = String.format("%032x", bi);
      } catch (Exception e) {
          e.printStackTrace();
      } finally {
          if (input != null) {
              try {
                  input.close();
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }

      }
      return value;
  }
}
