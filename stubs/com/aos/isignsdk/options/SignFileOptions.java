// Stands in for com.aos.isignsdk.options.SignFileOptions of the AOS iSign e-signature SDK (vendor
// SDK, not served by any registry): where a seal goes on a signed file.
package com.aos.isignsdk.options;

import java.util.List;

public class SignFileOptions {
    private List<PositionInfo> posList;

    public void setPosList(List<PositionInfo> posList) {
        this.posList = posList;
    }

    public static class PositionInfo {
        private int x;
        private int y;
        private int width;
        private int height;
        private int page;

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
