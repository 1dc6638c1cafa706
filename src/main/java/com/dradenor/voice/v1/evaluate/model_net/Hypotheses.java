/*
 * Models one parsed evaluation hypothesis as a tree of mutable beans: overall scores, audio
 * locations and a message at the top, a rhythm summary, and a word list in which each word holds
 * its own syllable, phone and stress lists. ConverterUtils builds it by letting Gson parse a
 * transcript JSON string, so with Gson's default naming the field names are the JSON keys that get
 * read. Each type here implements Serializable. Collection and nested-object fields start
 * non-null, so readers can walk the tree without null checks when the payload omits them.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import com.dradenor.router.annotation.FiledKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//结果实体状态
@FiledKeeper
public class Hypotheses implements Serializable {
    /**
     * Primitive fields without an initializer stay 0 when the parsed JSON lacks their key, since
     * Gson only assigns fields whose keys are present.
     */
    private int status;
    private String online_audio_url;
    private String audio_url;
    private int length_ms;
    private double integrity_score; //总体完整度
    private double accurate_score;  //总体准确度
    private String bos_bucket;
    private double score; //总评分
    private String bos_id;
    private String msg; //评测结果msg
    private double prob;
    /**
     * Starts as an empty ArrayList, so an absent wordList key yields an empty list rather than
     * null. Gson builds this object through the implicit no-argument constructor, which runs these
     * initializers.
     */
    private List<WordListEntity> wordList =new ArrayList<>();
    private RhythmEntity rhythm = new RhythmEntity();
    /**
     * Defaults to -1 so that a payload omitting the key can be told apart from one that sends 0 or
     * any other value.
     */
    private int adult = -1;

    /**
     * Declared after the other fields but printed second by toString; declaration order has no
     * effect on how Gson matches keys.
     */
    private double fluency_score; //总体流利度

    public double getAccurate_score() {
        return accurate_score;
    }

    public int getAdult() {
        return adult;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getBos_bucket() {
        return bos_bucket;
    }

    public String getBos_id() {
        return bos_id;
    }

    public double getFluency_score() {
        return fluency_score;
    }

    public double getIntegrity_score() {
        return integrity_score;
    }

    public int getLength_ms() {
        return length_ms;
    }

    public String getMsg() {
        return msg;
    }

    public String getOnline_audio_url() {
        return online_audio_url;
    }

    public double getProb() {
        return prob;
    }

    public RhythmEntity getRhythm() {
        return rhythm;
    }

    public double getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove words change this object.
     */
    public List<WordListEntity> getWordList() {
        return wordList;
    }

    public void setAccurate_score(double accurate_score) {
        this.accurate_score = accurate_score;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setBos_bucket(String bos_bucket) {
        this.bos_bucket = bos_bucket;
    }

    public void setBos_id(String bos_id) {
        this.bos_id = bos_id;
    }

    public void setFluency_score(double fluency_score) {
        this.fluency_score = fluency_score;
    }

    public void setIntegrity_score(double integrity_score) {
        this.integrity_score = integrity_score;
    }

    public void setLength_ms(int length_ms) {
        this.length_ms = length_ms;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOnline_audio_url(String online_audio_url) {
        this.online_audio_url = online_audio_url;
    }

    public void setProb(double prob) {
        this.prob = prob;
    }

    public void setRhythm(RhythmEntity rhythm) {
        this.rhythm = rhythm;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and getWordList
     * will then return null.
     */
    public void setWordList(List<WordListEntity> wordList) {
        this.wordList = wordList;
    }

    /**
     * RhythmEntity and WordListEntity do not override toString, so rhythm and each word print as a
     * class name and hash code rather than their fields.
     */
    @Override
    public String toString() {
        return "Hypotheses{" +
            "status=" + status +
            ", fluency_score=" + fluency_score +
            ", online_audio_url='" + online_audio_url + '\'' +
            ", audio_url='" + audio_url + '\'' +
            ", length_ms=" + length_ms +
            ", integrity_score=" + integrity_score +
            ", accurate_score=" + accurate_score +
            ", bos_bucket='" + bos_bucket + '\'' +
            ", score=" + score +
            ", bos_id='" + bos_id + '\'' +
            ", msg='" + msg + '\'' +
            ", prob=" + prob +
            ", wordList=" + wordList +
            ", rhythm=" + rhythm +
            ", adult=" + adult +
            '}';
    }

    //语调节奏实体
    @FiledKeeper
    public static class RhythmEntity implements Serializable {
        /**
         * Holds the sentence-level rhythm values. A new Hypotheses always has an instance, so
         * these read as 0, null and 0 until a payload fills them.
         */
        private double overall; //语调节奏总评分
        private String tone; //总体语调节奏
        private int toneref; //总体参考语调节奏

        public double getOverall() {
            return overall;
        }

        public String getTone() {
            return tone;
        }

        public int getToneref() {
            return toneref;
        }

        public void setOverall(double overall) {
            this.overall = overall;
        }

        public void setTone(String tone) {
            this.tone = tone;
        }

        public void setToneref(int toneref) {
            this.toneref = toneref;
        }
    }

    //结果实体
    @FiledKeeper
    public static class WordListEntity implements Serializable {
        /**
         * One word of the hypothesis, with its span in start and end and two separate numeric
         * values, score and prob. It has only field defaults, so missing keys leave 0 or null.
         */
        private String word;
        private int start;
        private int end;
        private double score;
        private double prob;
        /**
         * The three per-word lists start empty for the same reason as wordList, so a word without
         * syllable, phone or stress data still has lists that can be iterated without a null
         * check.
         */
        private List<SyllableEntity> syllable = new ArrayList<>();
        private List<PhoneListEntity> phoneList = new ArrayList<>();
        private List<StressEntity> stress = new ArrayList<>();

        public int getEnd() {
            return end;
        }

        /**
         * Like the other list getters here, returns the stored list itself, so edits made through
         * it are seen by every holder of this word.
         */
        public List<PhoneListEntity> getPhoneList() {
            return phoneList;
        }

        public double getProb() {
            return prob;
        }

        public double getScore() {
            return score;
        }

        public int getStart() {
            return start;
        }

        public List<StressEntity> getStress() {
            return stress;
        }

        public List<SyllableEntity> getSyllable() {
            return syllable;
        }

        public String getWord() {
            return word;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setPhoneList(List<PhoneListEntity> phoneList) {
            this.phoneList = phoneList;
        }

        public void setProb(double prob) {
            this.prob = prob;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setStress(List<StressEntity> stress) {
            this.stress = stress;
        }

        public void setSyllable(List<SyllableEntity> syllable) {
            this.syllable = syllable;
        }

        public void setWord(String word) {
            this.word = word;
        }

        //音素实体
        @FiledKeeper
        public static class PhoneListEntity implements Serializable {
            /**
             * Phone entries carry their own start and end, separate from the word's, so a word's
             * span and its phones' spans are read from different fields.
             */
            private String phone;
            private int start;
            private int end;
            private double prob;
            private int pherr;
            private double pitch;
            private String phid;
            private String best;

            public String getBest() {
                return best;
            }

            public int getEnd() {
                return end;
            }

            public int getPherr() {
                return pherr;
            }

            public String getPhid() {
                return phid;
            }

            public String getPhone() {
                return phone;
            }

            public double getPitch() {
                return pitch;
            }

            public double getProb() {
                return prob;
            }

            public int getStart() {
                return start;
            }

            public void setBest(String best) {
                this.best = best;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setPherr(int pherr) {
                this.pherr = pherr;
            }

            public void setPhid(String phid) {
                this.phid = phid;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPitch(double pitch) {
                this.pitch = pitch;
            }

            public void setProb(double prob) {
                this.prob = prob;
            }

            public void setStart(int start) {
                this.start = start;
            }
        }

        //音节实体
        @FiledKeeper
        public static class SyllableEntity implements Serializable {
            /**
             * syb_char keeps its underscored name because, with Gson's default naming, the field
             * name must match the key in the transcript JSON; renaming it would leave the value
             * unread.
             */
            private int start;
            private int end;
            private double score;
            private String syb_char;

            public int getEnd() {
                return end;
            }

            public double getScore() {
                return score;
            }

            public int getStart() {
                return start;
            }

            public String getSyb_char() {
                return syb_char;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public void setSyb_char(String syb_char) {
                this.syb_char = syb_char;
            }
        }

        //重音实体
        @FiledKeeper
        public static class StressEntity implements Serializable {
            /**
             * Unlike syllables and phones, stress entries carry no start or end, only the stressed
             * text, a reference string and a score.
             */
            private String stress_char;
            private String ref;
            private double score;

            public String getRef() {
                return ref;
            }

            public double getScore() {
                return score;
            }

            public String getStress_char() {
                return stress_char;
            }

            public void setRef(String ref) {
                this.ref = ref;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public void setStress_char(String stress_char) {
                this.stress_char = stress_char;
            }
        }
    }
}
