package search;

/**
 * Question types of a whole-page search result.
 */
public final class QuestionTypeUtils {
    /** A question picked out of the page one at a time, as opposed to the whole page (0). */
    public static final int TYPE_CHOOSE = 1;

    private QuestionTypeUtils() {
    }

    public static boolean isChooseQuestionType(int questionType) {
        return questionType == TYPE_CHOOSE;
    }
}
