/*
 * User portrait data as a list of categories. Each category has an id, a name, a multiple flag and
 * its items, and each item has an id, a name and a selected flag. The nested classes are
 * Serializable too, since serializing the outer object walks the whole tree. selected is the only
 * value with a setter.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;
import java.util.List;

/**
 * 用户画像实体类
 *
 * Serializable, because it is passed between screens as an extra.
 */
public class PersonPortraitInfoValuesBean implements Serializable {
    private List<Category> list;

    public List<Category> getList() {
        return list;
    }

    public static class Category implements Serializable {
        private long id;
        private String name;
        private boolean multiple;
        private List<Item> items;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isMultiple() {
            return multiple;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item implements Serializable {
        private long id;
        private String name;
        private boolean selected;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes the Item in place, so any holder of the same list sees the new state.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
