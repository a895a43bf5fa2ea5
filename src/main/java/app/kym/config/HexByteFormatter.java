/*
 * Turns one byte into a two-digit lowercase hexadecimal string, as a Kotlin one-argument function
 * with a shared INSTANCE.
 */
package app.kym.config;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HexByteFormatter extends Lambda<CharSequence> implements Function1<Byte, CharSequence> {

  public static final HexByteFormatter INSTANCE = new HexByteFormatter();

  public HexByteFormatter() {
    super(1);
  }

  @Override
  public CharSequence invoke(Byte obj) {
    // Masking with 255 maps the signed byte to 0..255, so -1 gives "ff" rather than "-1".
    int intValue = obj.byteValue() & 255;
    kotlin.text.CharsKt.checkRadix(16);
    String num = java.lang.Integer.toString(intValue, 16);
    Intrinsics.checkNotNullExpressionValue(num, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
    Intrinsics.checkNotNullParameter(num, "$this$padStart");
    Intrinsics.checkNotNullParameter(num, "$this$padStart");
    CharSequence sb;
    // Values from 16 up already give two digits, and smaller ones get one leading zero: 10 gives
    // "a" and then "0a", and 0 gives "00".
    if (2 <= num.length()) {
      sb = num.subSequence(0, num.length());
    } else {
      StringBuilder sb2 = new StringBuilder(2);
      int i = 2 - num.length();
      int zeros = 1;
      if (1 <= i) {
        while (true) {
          sb2.append('0');
          if (zeros == i) {
            break;
          }
          zeros++;
        }
      }
      sb2.append((CharSequence) num);
      sb = sb2;
    }
    return sb.toString();
  }
}
