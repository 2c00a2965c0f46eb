/*
 * Callback with no arguments that DatePickerFragment calls after a date is picked.
 */
package fenrivan.com.fenrivan;

public interface DateChangeCallbackInterface {
	public void dateChangeCallback();
}
