/*
 * Turns an index into the integer minValue + index, formatted with the optional pattern or as
 * plain decimal. The adapter also reports the longest formatted text so that the wheel can size
 * its column from it.
 */
package com.sh.labor.book.ui.customer.dataselector;

/**
 * Wheel items for the whole numbers from minValue to maxValue inclusive. Item 0 is minValue. An
 * optional String.format pattern (e.g. "%02d") formats each number.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // The digit count of the larger magnitude, plus one for a minus sign: for -5..12 that is 2
        // + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int length = Integer.toString(max).length();
        if (minValue < 0) {
            length++;
        }
        // A pattern can pad the text, so the end items are measured as well: "%02d" over 0..9
        // raises 1 to 2.
        if (format != null) {
            length = Math.max(length, Math.max(getItem(0).length(),
                    getItem(getItemsCount() - 1).length()));
        }
        return length;
    }
}
