package com.sh.labor.book.model;

/**
 * Work experience of a résumé; each entry is a WorkExperienceItem.
 */
public class WorkExperience {

    /**
     * One job: the period, the position held and what the work was.
     */
    public static class WorkExperienceItem {
        private String time;
        private String position;
        private String contant;

        public WorkExperienceItem(String time, String position, String contant) {
            this.time = time;
            this.position = position;
            this.contant = contant;
        }

        public String getTime() {
            return time;
        }

        public String getPosition() {
            return position;
        }

        public String getContant() {
            return contant;
        }
    }
}
