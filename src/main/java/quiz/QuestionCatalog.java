/*
 * Supplies a fixed catalog of 161 numeric ids, each tied to one of four category strings, through
 * the IconGroupSource interface. The questionIds array and the saveIcon calls in bindDatabase list
 * the same ids in the same order, so position k of the array matches the k-th Icon written to the
 * database. getIds hands out that array and getGroupNames hands out an empty one, so callers
 * receive ids but no group labels. The class holds only static constants and no instance state, so
 * the order in which its three methods are called makes no difference to it.
 */
package quiz;

import app.quiz.DbHelper;
import app.quiz.Icon;
import app.quiz.IconGroupSource;

/**
 * Registers every question id with its category.
 *
 * No group names are provided.
 */
public class QuestionCatalog implements IconGroupSource {

    // ids only
    private static final Integer[] questionIds = {
            131, 212, 301, 23, 253, 168, 215, 24, 71, 28,
            90, 47, 46, 22, 263, 256, 213, 214, 298, 258,
            146, 189, 27, 132, 21, 111, 225, 50, 293, 65,
            72, 16, 103, 10, 20, 34, 29, 5, 9, 165,
            52, 4, 17, 25, 274, 2, 44, 162, 33, 19,
            101, 63, 11, 77, 85, 70, 55, 133, 92, 75,
            97, 163, 130, 284, 3, 48, 8, 112, 26, 114,
            18, 36, 7, 62, 289, 12, 277, 13, 35, 105,
            270, 118, 31, 125, 1, 32, 45, 115, 64, 123,
            15, 30, 102, 37, 14, 106, 58, 121, 38, 86,
            80, 60, 41, 74, 113, 116, 87, 95, 84, 104,
            119, 39, 134, 54, 67, 107, 6, 73, 88, 94,
            91, 40, 126, 137, 93, 78, 53, 66, 117, 83,
            49, 57, 79, 96, 108, 127, 138, 191, 56, 98,
            59, 69, 82, 124, 42, 51, 61, 68, 76, 81,
            128, 139, 89, 99, 120, 43, 129, 109, 122, 135,
            100
    };
    /**
     * Zero-length array returned by every call to getGroupNames; being static final it is
     * allocated once, and having no slots it has no content a caller could change.
     */
    private static final String[] noLabels = new String[0];

    /**
     * Writes one Icon per catalog id through db.saveIcon, one call per id in the order of
     * questionIds. Adding or removing an id here needs the same change in that array, and the
     * reverse, to keep getIds and the stored icons in step. Nothing is checked or returned, and
     * what a second run of this method does depends entirely on how saveIcon treats an id it
     * already holds.
     */
    @Override
    public void bindDatabase(DbHelper db) {
        // Each group of ten calls mirrors one row of ten in questionIds; this first group matches
        // the row starting 131, 212, 301, and 301 at index 2 is the largest id in the catalog.
        db.saveIcon(new Icon(131, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(212, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(301, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(23, "Q_CAIPIRA"));
        db.saveIcon(new Icon(253, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(168, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(215, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(24, "Q_CAIPIRA"));
        db.saveIcon(new Icon(71, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(28, "Q_CONTEMPORANEO"));

        // Across all calls only four category strings occur: Q_UNIVERSITARIO, Q_CONTEMPORANEO,
        // Q_CAIPIRA and Q_ROMANTICO.
        db.saveIcon(new Icon(90, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(47, "Q_ROMANTICO"));
        db.saveIcon(new Icon(46, "Q_CAIPIRA"));
        db.saveIcon(new Icon(22, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(263, "Q_CAIPIRA"));
        db.saveIcon(new Icon(256, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(213, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(214, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(298, "Q_CAIPIRA"));
        db.saveIcon(new Icon(258, "Q_CONTEMPORANEO"));

        db.saveIcon(new Icon(146, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(189, "Q_ROMANTICO"));
        db.saveIcon(new Icon(27, "Q_CAIPIRA"));
        db.saveIcon(new Icon(132, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(21, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(111, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(225, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(50, "Q_ROMANTICO"));
        db.saveIcon(new Icon(293, "Q_ROMANTICO"));
        db.saveIcon(new Icon(65, "Q_ROMANTICO"));

        db.saveIcon(new Icon(72, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(16, "Q_CAIPIRA"));
        db.saveIcon(new Icon(103, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(10, "Q_ROMANTICO"));
        db.saveIcon(new Icon(20, "Q_ROMANTICO"));
        db.saveIcon(new Icon(34, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(29, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(5, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(9, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(165, "Q_ROMANTICO"));

        db.saveIcon(new Icon(52, "Q_ROMANTICO"));
        db.saveIcon(new Icon(4, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(17, "Q_CAIPIRA"));
        db.saveIcon(new Icon(25, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(274, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(2, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(44, "Q_ROMANTICO"));
        db.saveIcon(new Icon(162, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(33, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(19, "Q_CONTEMPORANEO"));

        db.saveIcon(new Icon(101, "Q_ROMANTICO"));
        db.saveIcon(new Icon(63, "Q_ROMANTICO"));
        db.saveIcon(new Icon(11, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(77, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(85, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(70, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(55, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(133, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(92, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(75, "Q_UNIVERSITARIO"));

        // Position check: 97 is index 60 in questionIds, with six full rows of ten before it, and
        // it is also the 61st saveIcon call.
        db.saveIcon(new Icon(97, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(163, "Q_CAIPIRA"));
        db.saveIcon(new Icon(130, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(284, "Q_ROMANTICO"));
        db.saveIcon(new Icon(3, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(48, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(8, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(112, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(26, "Q_CAIPIRA"));
        db.saveIcon(new Icon(114, "Q_CONTEMPORANEO"));

        db.saveIcon(new Icon(18, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(36, "Q_ROMANTICO"));
        db.saveIcon(new Icon(7, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(62, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(289, "Q_CAIPIRA"));
        db.saveIcon(new Icon(12, "Q_ROMANTICO"));
        db.saveIcon(new Icon(277, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(13, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(35, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(105, "Q_UNIVERSITARIO"));

        db.saveIcon(new Icon(270, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(118, "Q_ROMANTICO"));
        db.saveIcon(new Icon(31, "Q_CAIPIRA"));
        db.saveIcon(new Icon(125, "Q_ROMANTICO"));
        // Id 1, the smallest value, is the 85th call and index 84 in questionIds. Ids are neither
        // sorted nor contiguous, with values spanning 1 to 301 across 161 entries, so no code
        // should treat an id's value as its array position.
        db.saveIcon(new Icon(1, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(32, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(45, "Q_ROMANTICO"));
        db.saveIcon(new Icon(115, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(64, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(123, "Q_ROMANTICO"));

        db.saveIcon(new Icon(15, "Q_ROMANTICO"));
        db.saveIcon(new Icon(30, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(102, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(37, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(14, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(106, "Q_ROMANTICO"));
        db.saveIcon(new Icon(58, "Q_ROMANTICO"));
        db.saveIcon(new Icon(121, "Q_ROMANTICO"));
        db.saveIcon(new Icon(38, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(86, "Q_CONTEMPORANEO"));

        db.saveIcon(new Icon(80, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(60, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(41, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(74, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(113, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(116, "Q_ROMANTICO"));
        db.saveIcon(new Icon(87, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(95, "Q_ROMANTICO"));
        db.saveIcon(new Icon(84, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(104, "Q_UNIVERSITARIO"));

        // 119 opens the twelfth row, at index 110 in questionIds and as the 111th save call; the
        // row ends with 94.
        db.saveIcon(new Icon(119, "Q_ROMANTICO"));
        db.saveIcon(new Icon(39, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(134, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(54, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(67, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(107, "Q_ROMANTICO"));
        db.saveIcon(new Icon(6, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(73, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(88, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(94, "Q_UNIVERSITARIO"));

        db.saveIcon(new Icon(91, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(40, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(126, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(137, "Q_ROMANTICO"));
        db.saveIcon(new Icon(93, "Q_ROMANTICO"));
        db.saveIcon(new Icon(78, "Q_ROMANTICO"));
        db.saveIcon(new Icon(53, "Q_CAIPIRA"));
        db.saveIcon(new Icon(66, "Q_ROMANTICO"));
        db.saveIcon(new Icon(117, "Q_ROMANTICO"));
        db.saveIcon(new Icon(83, "Q_UNIVERSITARIO"));

        db.saveIcon(new Icon(49, "Q_ROMANTICO"));
        db.saveIcon(new Icon(57, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(79, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(96, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(108, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(127, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(138, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(191, "Q_ROMANTICO"));
        db.saveIcon(new Icon(56, "Q_ROMANTICO"));
        db.saveIcon(new Icon(98, "Q_UNIVERSITARIO"));

        db.saveIcon(new Icon(59, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(69, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(82, "Q_CAIPIRA"));
        db.saveIcon(new Icon(124, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(42, "Q_ROMANTICO"));
        db.saveIcon(new Icon(51, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(61, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(68, "Q_ROMANTICO"));
        db.saveIcon(new Icon(76, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(81, "Q_CONTEMPORANEO"));

        db.saveIcon(new Icon(128, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(139, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(89, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(99, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(120, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(43, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(129, "Q_UNIVERSITARIO"));
        db.saveIcon(new Icon(109, "Q_ROMANTICO"));
        db.saveIcon(new Icon(122, "Q_CONTEMPORANEO"));
        db.saveIcon(new Icon(135, "Q_CONTEMPORANEO"));

        // The lone id 100 is the array's last entry at index 160, giving 161 ids and 161 saveIcon
        // calls in total; an id appended to the array needs a matching call after this one.
        db.saveIcon(new Icon(100, "Q_ROMANTICO"));
    }

    /**
     * Returns the static questionIds array itself rather than a new one, so every call yields the
     * same instance, whose order matches the saves in bindDatabase.
     */
    @Override
    public Integer[] getIds() {
        return questionIds;
    }

    /**
     * Always an empty array and never null, so a caller looping over the group names runs zero
     * times instead of failing.
     */
    @Override
    public String[] getGroupNames() {
        return noLabels;
    }

}
