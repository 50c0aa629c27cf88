// Stand-in for q.rorbin.verticaltablayout.widget.ITabView (VerticalTabLayout by qstumn, not served
// here): the title, badge and icon descriptions of a tab. TabTitle.Builder also takes the selected
// and normal typefaces the app's tab lists pass.
package q.rorbin.verticaltablayout.widget;

import android.graphics.Typeface;

public interface ITabView {

    class TabTitle {
        private final Builder builder;

        private TabTitle(Builder builder) {
            this.builder = builder;
        }

        public String getContent() {
            return builder.content;
        }

        public int getColorSelected() {
            return builder.colorSelected;
        }

        public int getColorNormal() {
            return builder.colorNormal;
        }

        public int getTitleTextSize() {
            return builder.textSize;
        }

        public Typeface getTypefaceSelected() {
            return builder.typefaceSelected;
        }

        public Typeface getTypefaceNormal() {
            return builder.typefaceNormal;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;
            private int textSize = 16;
            private Typeface typefaceSelected;
            private Typeface typefaceNormal;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.textSize = sizeSp;
                return this;
            }

            public Builder setTypeface(Typeface selected, Typeface normal) {
                this.typefaceSelected = selected;
                this.typefaceNormal = normal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /**
     * TabBadge and TabIcon are empty here, unlike the library, where each carries a builder for
     * its badge or icon settings.
     */
    class TabBadge {
    }

    class TabIcon {
    }
}
