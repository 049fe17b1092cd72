/*
 * Mutable holder of three public fields, with no methods or checks.
 */
package talvarix.internal;

public class NumericRecord
{
	public int count;
	public String text;
	public float scale;
}
