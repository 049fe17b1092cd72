// Stand-in for the QQ platform's Chinese-to-pinyin helper (com.tencent.mobileqq.utils.ChnToSpell, not served):
// spells Han characters with the platform's ICU Han-Latin transliterator.
package com.tencent.mobileqq.utils;

import android.icu.text.Transliterator;

public class ChnToSpell {

    private static Transliterator transliterator;

    public static class ChnSpelling {
        public String spellingText;
    }

    /**
     * type 1: the spelling without tone marks, in lower case.
     */
    public static synchronized ChnSpelling makeSpellingCode(String text, int type) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance(type == 1 ? "Han-Latin; Latin-ASCII; Lower" : "Han-Latin");
        }
        ChnSpelling spelling = new ChnSpelling();
        spelling.spellingText = transliterator.transliterate(text);
        return spelling;
    }
}
