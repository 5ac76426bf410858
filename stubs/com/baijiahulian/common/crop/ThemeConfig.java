// Stand-in for Baijiahulian crop's ThemeConfig (not served by any registry): the colours and texts
// the crop screen would use; kept, though this stand-in shows no crop screen.
package com.baijiahulian.common.crop;

public class ThemeConfig {

    private final int mainElementsColor;
    private final int titlebarRightButtonText;

    private ThemeConfig(Builder builder) {
        mainElementsColor = builder.mainElementsColor;
        titlebarRightButtonText = builder.titlebarRightButtonText;
    }

    public static class Builder {
        private int mainElementsColor;
        private int titlebarRightButtonText;

        public Builder setMainElementsColor(int color) {
            mainElementsColor = color;
            return this;
        }

        public Builder setTitlebarRightButtonText(int resId) {
            titlebarRightButtonText = resId;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
