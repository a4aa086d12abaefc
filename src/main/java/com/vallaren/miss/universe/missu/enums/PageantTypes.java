/*
 * Pageant categories, each holding a display label that toString returns instead of the constant
 * name, so ALL prints as global.
 */
package com.vallaren.miss.universe.missu.enums;

public enum PageantTypes {
        ALL("global"),
        MISS_UNIVERSE("Miss Universe"),
        MISS_USA("Miss USA"),
        MISS_TEEN_USA("Miss Teen USA");


        private final String mName;

        PageantTypes(String name){
                mName = name;
        }

        @Override
        public String toString() {
                return mName;
        }
}
