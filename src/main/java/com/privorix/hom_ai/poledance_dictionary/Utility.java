/*
 * Turns the filter switches in SharedPreferences into condition text for tricks. Four getters, one
 * each for difficulty, completion, favorites and training, read their switches into a string of
 * bits and map it to the allowed values. The switches default to true when a key is missing. When
 * filterFlag is false, every getter returns the full set without reading the preferences. The
 * remaining methods return fixed condition fragments that ignore both the preferences and the
 * flag.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.SharedPreferences;

public class Utility {


    /**
     * Each getter stores its latest result in the matching filter field before returning it, so
     * the starting values below are never returned.
     */
    public static class PrefToWhere {
        private String filter_sl = "1, 1, 1";
        private  String filter_complete = "1, 1";
        private  String filter_favorites = "1, 1";
        private  String filter_traininig = "1, 1";
        /**
         * True means the stored switches apply; false means every getter allows all values.
         */
        private boolean filterFlag = true;
        SharedPreferences mSettings;

        public PrefToWhere(SharedPreferences mSettings){
            this.mSettings = mSettings;
        }

        public void setFilterFlag(boolean flag){
            this.filterFlag = flag;
        }

        // Turns the enabled preference flags into a comma-separated list of allowed values
        public String getSlWhere(){
            if(!filterFlag) {
                filter_sl = "1, 2, 3";
                return filter_sl;
            }
            String sl = "";
            // The three switches make a bit string in order sl_1, sl_2, sl_3; for example, on,
            // off, on gives "101", which maps to "1, 3".
            if (mSettings.getBoolean("sl_1", true)) sl += "1";
            else sl += "0";
            if (mSettings.getBoolean("sl_2", true)) sl += "1";
            else sl += "0";
            if (mSettings.getBoolean("sl_3", true)) sl += "1";
            else sl += "0";
            switch (sl) {
                case "111":
                    filter_sl = "1, 2, 3";
                    break;
                case "100":
                    filter_sl = "1";
                    break;
                case "010":
                    filter_sl = "2";
                    break;
                case "001":
                    filter_sl = "3";
                    break;
                case "110":
                    filter_sl = "1, 2";
                    break;
                case "101":
                    filter_sl = "1, 3";
                    break;
                case "011":
                    filter_sl = "2, 3";
                    break;
                // Only "000" reaches this branch, so turning every level off shows all levels
                // rather than none.
                default:
                    filter_sl = "1, 2, 3";
                    break;
            }
            return filter_sl;
        }
        /**
         * The first switch maps to value 1 and the second to value 0; "complete" on and
         * "uncomplete" off gives "10", so only 1 is allowed.
         */
        public String getCompleteWhere(){
            if(!filterFlag) {
                filter_complete = "0, 1";
                return filter_complete;
            }
            String complite = "";
            if (mSettings.getBoolean("complete", true)) complite += "1";
            else complite += "0";
            if (mSettings.getBoolean("uncomplete", true)) complite += "1";
            else complite += "0";
            switch (complite) {
                case "11":
                    filter_complete = "0, 1";
                    break;
                case "10":
                    filter_complete = "1";
                    break;
                case "01":
                    filter_complete = "0";
                    break;
                // With both switches off ("00") the result is both values, the same as with both
                // on.
                default:
                    filter_complete = "0, 1";
                    break;
            }
            return filter_complete;
        }

        /**
         * Same mapping as completion: "favorite" adds 1 to the allowed values and "unfavorite"
         * adds 0, and both off allows both.
         */
        public String getFavoritesWhere(){
            if(!filterFlag) {
                filter_favorites = "0, 1";
                return filter_favorites;
            }
            String favorites = "";
            if (mSettings.getBoolean("favorite", true)) favorites += "1";
            else favorites += "0";
            if (mSettings.getBoolean("unfavorite", true)) favorites += "1";
            else favorites += "0";
            switch (favorites) {
                case "11":
                    filter_favorites = "0, 1";
                    break;
                case "10":
                    filter_favorites = "1";
                    break;
                case "01":
                    filter_favorites = "0";
                    break;
                default:
                    filter_favorites = "0, 1";
                    break;
            }
            return filter_favorites;
        }
        /**
         * Same mapping again for "training" and "untraining", also falling back to both values
         * when both are off.
         */
        public String getTrainingWhere(){
            if(!filterFlag) {
                filter_traininig = "0, 1";
                return filter_traininig;
            }
            String training = "";
            if (mSettings.getBoolean("training", true)) training += "1";
            else training += "0";
            if (mSettings.getBoolean("untraining", true)) training += "1";
            else training += "0";
            switch (training) {
                case "11":
                    filter_traininig = "0, 1";
                    break;
                case "10":
                    filter_traininig = "1";
                    break;
                case "01":
                    filter_traininig = "0";
                    break;
                default:
                    filter_traininig = "0, 1";
                    break;
            }
            return filter_traininig;
        }

        /**
         * An empty condition puts no limit on which tricks are selected.
         */
        public String getWhereForAll(){
            return "";
        }

        /**
         * This fixed condition and the two below it apply whatever filterFlag and the preferences
         * say.
         */
        public String getWhereForFavorites(){
            return " favorites = 1 ";
        }

        public String getWhereForTraining(){
            return " training = 1 ";
        }


        public String getWhereForCompite(){
            return " complete = 1 ";
        }
    }
}
