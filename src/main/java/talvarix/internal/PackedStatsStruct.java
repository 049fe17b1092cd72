/*
 * JCE struct of two longs and three ints stored under tags 0 to 4 in field order. Reading keeps a
 * field's current value when its tag is absent. Writing leaves out zero-valued fields, except
 * intValue2.
 */
package talvarix.internal;

public final class PackedStatsStruct extends JceStruct {

  public long longValue1 = 0;
  public long longValue2 = 0;
  public int  intValue1  = 0;
  public int  intValue2  = 0;
  public int  intValue3  = 0;

  @Override
  public final JceStruct newInit() {
    return new PackedStatsStruct();
  }

  @Override
  public final void readFrom(JceInputStream _is) {
    // Each read passes the field's current value as the fallback, the tag number, and false as the
    // require flag.
    this.longValue1 = _is.read(this.longValue1, 0, false);
    this.longValue2 = _is.read(this.longValue2, 1, false);
    this.intValue1 = _is.read(this.intValue1, 2, false);
    this.intValue2 = _is.read(this.intValue2, 3, false);
    this.intValue3 = _is.read(this.intValue3, 4, false);
  }

  @Override
  public final void writeTo(JceOutputStream _os) {
    if (this.longValue1 != 0) { _os.write(this.longValue1, 0); }
    if (this.longValue2 != 0) { _os.write(this.longValue2, 1); }
    if (this.intValue1 != 0) { _os.write(this.intValue1, 2); }
    // Unlike the other fields, tag 3 is written even when zero, so it appears in every serialized
    // form.
    _os.write(this.intValue2, 3);
    if (this.intValue3 != 0) { _os.write(this.intValue3, 4); }
  }

}
