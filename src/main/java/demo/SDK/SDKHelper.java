/*
 * Static holder for the shared ISDK instance, set to a JuHe39 when the class loads.
 */
package demo.SDK;

public class SDKHelper {
	public static ISDK sdk = new JuHe39();
}
