/*
 * A task given by a parent to a child, worth points and carrying an approved flag and a rank, with
 * a nested Progress record of counters toward a goal.
 */
package app.model;

public class Task {

    public String description;
    public int parentId ;
    public int childId;
    public int points;
    public int approved ;
    public int rank;

    /**
     * rank is not a constructor argument and stays 0 until setRank.
     */
    public Task(String description, int parentId, int childId, int points, int approved) {
        this.description = description;
        this.parentId = parentId;
        this.childId = childId;
        this.points = points;
        this.approved = approved;
    }

    public int getApproved() {
        return approved;
    }

    public String getDescription() {
        return description;
    }

    public int getParentId() {
        return parentId;
    }

    public int getPoints() {
        return points;
    }

    public int getRank() {
        return rank;
    }

    public int getChildId() {
        return childId;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        return "{ desc:" + description + ", parentid:" + parentId
                + ", points:" + points + ", childid:" + childId  +
                " approve:" + approved  + " }";
    }

    /**
     * Six ints and a label. level is set only through setLevel and stays 0 after construction,
     * while goal can be replaced through setGoal.
     */
    public static class Progress {
        public int current ;
        public int total ;
        public int steps ;
        public int bonus ;
        public int goal;
        public int level;
        public String label;

        /**
         * Argument order is current, total, steps, bonus, goal, label, matching the field order
         * except that level is absent.
         */
        public Progress(int current, int total, int steps, int bonus, int goal, String label) {
            this.current = current;
            this.total = total;
            this.steps = steps;
            this.bonus = bonus;
            this.goal = goal;
            this.label = label;
        }

        public int getSteps() {
            return steps;
        }

        public int getTotal() {
            return total;
        }

        public int getCurrent() {
            return current;
        }

        public int getBonus() {
            return bonus;
        }

        public int getGoal() {
            return goal;
        }

        public int getLevel() {
            return level;
        }

        public String getLabel() {
            return label;
        }

        public void setGoal(int goal) {
            this.goal = goal;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
