/*
 * Reports whether the whole string, not just a part of it, matches the regular expression.
 */
import java.util.regex.Pattern;

public class Regex {

	public static boolean matches(String pattern, String s) {
		return Pattern.matches(pattern, s);
	}
}
