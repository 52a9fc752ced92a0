package com.example.academics;

/**
 * One tile of a grid: a game level, or a grammar lesson with its title.
 */
public class Model {
    /**
     * Both fields stay null until their setter runs.
     */
    String level, videotitle;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }
}
