// Stand-in for the SDK string helpers.
package text;

public final class Strings {
    public static String build(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
