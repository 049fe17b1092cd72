/*
 * Three-slot value holder whose equality and hash cover all three slots, with null in a slot
 * matching only null in the same slot of the other triple.
 */
package com.tencent.extroom.ksong.service.basicservice.model.helper;

/**
 * class <code>Triple</code>是<code>Tuple</code>的三元组
 */
public class Triple<T, U, V> {

    private T first;
    private U second;
    private V third;

    /**
     * Compares slot by slot with equals, so two triples are equal only when all three pairs agree.
     */
    public boolean equals(Object o) {
        if (o instanceof Triple) {
            Triple t = (Triple) o;
            return ((this.first == null ? t.first == null : this.first.equals(t.first)) &&
                    (this.second == null ? t.second == null : this.second.equals(t.second)) &&
                    (this.third == null ? t.third == null : this.third.equals(t.third)));
        } else {
            return false;
        }
    }

    /**
     * Null slots add 0 to the hash; because XOR ignores order, (a, b, null) and (b, a, null) hash
     * alike even though they are not equal.
     */
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode()) ^
                (third == null ? 0 : third.hashCode());
    }
}
