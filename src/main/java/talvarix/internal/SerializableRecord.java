/*
 * Nine numeric fields, two long and seven int, carried as JCE tags 0 to 8 in field order. readFrom
 * and writeTo use the same tag numbers, so the two must be changed together.
 */
package talvarix.internal;

public final class SerializableRecord extends JceStruct
{
  public long longValueA = 0L;
  public long longValueB = 0L;
  public int intValueC = 0;
  public int intValueD = 0;
  public int intValueE = 0;
  public int intValueF = 0;
  public int intValueG = 0;
  public int intValueH = 0;
  public int intValueI = 0;

  /**
   * Returns a new instance with all nine fields at zero.
   */
  @Override
  public final JceStruct newInit()
  {
    return new SerializableRecord();
  }

  /**
   * Each read gets the field's current value and its tag, with false as the last argument for all
   * nine tags.
   */
  @Override
  public final void readFrom(JceInputStream input)
  {
    this.longValueA = input.read(this.longValueA, 0, false);
    this.longValueB = input.read(this.longValueB, 1, false);
    this.intValueC = input.read(this.intValueC, 2, false);
    this.intValueD = input.read(this.intValueD, 3, false);
    this.intValueE = input.read(this.intValueE, 4, false);
    this.intValueF = input.read(this.intValueF, 5, false);
    this.intValueG = input.read(this.intValueG, 6, false);
    this.intValueH = input.read(this.intValueH, 7, false);
    this.intValueI = input.read(this.intValueI, 8, false);
  }

  // Tags 0, 1, 3 and 8 are only written when they hold a non-zero value.
  @Override
  public final void writeTo(JceOutputStream output)
  {
    // Example: with longValueA at 5 and every other field at zero, tags 0, 2, 4, 5, 6 and 7 are
    // written.
    if (this.longValueA != 0L)
      output.write(this.longValueA, 0);
    if (this.longValueB != 0L)
      output.write(this.longValueB, 1);
    output.write(this.intValueC, 2);
    if (this.intValueD != 0)
      output.write(this.intValueD, 3);
    output.write(this.intValueE, 4);
    output.write(this.intValueF, 5);
    output.write(this.intValueG, 6);
    output.write(this.intValueH, 7);
    if (this.intValueI != 0)
      output.write(this.intValueI, 8);
  }
}
