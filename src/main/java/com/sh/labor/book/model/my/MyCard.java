package com.sh.labor.book.model.my;

/**
 * The user's coupons; each one is a MyCardItem.
 */
public class MyCard {

    /**
     * One coupon: its value, the rule for using it, its validity, name and where it applies.
     */
    public static class MyCardItem {
        private String price;
        private String leftRule;
        private String time;
        private String name;
        private String range;

        public MyCardItem(String price, String leftRule, String time, String name, String range) {
            this.price = price;
            this.leftRule = leftRule;
            this.time = time;
            this.name = name;
            this.range = range;
        }

        public String getPrice() {
            return price;
        }

        public String getLeftRule() {
            return leftRule;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getRange() {
            return range;
        }
    }
}
