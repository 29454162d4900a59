/*
 * Collects one safety question: its type id and name, its location, its description, and three
 * lists of attached file paths.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafeQuestionBean implements Serializable {
    public String check_question_type_id;
    public String question_type_name;
    public String question_location;
    public String question_describe;
    public List<PhotoFile> photoPaths;
    /**
     * Photo, voice and video paths each use a separate one-field class, so a path list of one kind
     * cannot be passed where another kind is expected.
     */
    public List<VoiceFile> voicePaths;
    public List<VideoFile> videoPaths;

    public static class PhotoFile implements Serializable {
        public String path;
    }

    public static class VideoFile implements Serializable {
        public String path;
    }

    public static class VoiceFile implements Serializable {
        public String path;
    }
}
