package com.sh.labor.book.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Tag handler for the job and company descriptions, which arrive as HTML from the back end.
 * Html.fromHtml ignores list and strike-through tags on older systems; here &lt;ul&gt;/&lt;ol&gt;
 * items start on their own line, bulleted or numbered, and &lt;strike&gt;/&lt;del&gt;/&lt;s&gt; text
 * is struck through. Other unknown tags are left to Html (their text is kept).
 */
public class MxgsaTagHandler implements Html.TagHandler {

    private final Context mContext;
    /** One entry per open list: -1 for a bulleted list, otherwise the last number used. */
    private final Deque<Integer> lists = new ArrayDeque<>();

    public MxgsaTagHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase();
        if ("ul".equals(name) || "ol".equals(name)) {
            if (opening) {
                lists.push("ul".equals(name) ? -1 : 0);
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
            ensureNewLine(output);
        } else if ("li".equals(name)) {
            if (opening) {
                ensureNewLine(output);
                int type = lists.isEmpty() ? -1 : lists.peek();
                if (type >= 0) {
                    lists.pop();
                    lists.push(type + 1);
                    output.append(String.valueOf(type + 1)).append(". ");
                } else {
                    start(output, new BulletSpan(dp(6)));
                }
            } else {
                end(output, BulletSpan.class, new BulletSpan(dp(6)));
                ensureNewLine(output);
            }
        } else if ("strike".equals(name) || "del".equals(name) || "s".equals(name)) {
            if (opening) {
                start(output, new StrikethroughSpan());
            } else {
                end(output, StrikethroughSpan.class, new StrikethroughSpan());
            }
        }
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void ensureNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    /** Marks the start of a span with a zero-length placeholder of the same type. */
    private static void start(Editable output, Object mark) {
        int len = output.length();
        output.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    /** Replaces the last open placeholder of the given type with the real span up to the end. */
    private static void end(Editable output, Class<?> kind, Object span) {
        int len = output.length();
        Object[] marks = output.getSpans(0, len, kind);
        for (int i = marks.length - 1; i >= 0; i--) {
            if (output.getSpanFlags(marks[i]) == Spanned.SPAN_MARK_MARK) {
                int where = output.getSpanStart(marks[i]);
                output.removeSpan(marks[i]);
                if (where != len) {
                    output.setSpan(span, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }
}
