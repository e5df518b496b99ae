/*
 * Holds a palm reading report decoded from JSON through the Gson field names, and turns it into
 * display cards for a list of BaseCard items. getScoreItems yields three PalmistryScoreItem cards
 * for the heart, head and life lines, and getLineScores packs the same three line scores into one
 * PalmistryScores. getTopicCards yields four PalmistryTopicCard cards for love, career, finance
 * and health. Each topic card takes its text from one tips field and two labelled sub-scores
 * picked from a topic-specific group of palmSignScore fields. All text goes through toDisplayText
 * with one markup flag taken from lifeLine, and the report crosses process boundaries as a
 * Parcelable that writes and reads its fields in one fixed order.
 */
package com.dorridex.me.entity.model.palmistry;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorridex.me.FutureApp;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 主要线读取
 ScanInfo     -----   PalmistryInfoCard
 life_line    -----   生命线描述
 love_tips    -----   情感建议
 career_tips  -----   事业建议
 wealth_tips  -----   财运建议
 health_tips  -----   健康建议

 palm_sign_score -----  scoreInfo
 */

public class PalmistryReportBean implements Parcelable{

    /**
     * Only reachable through getScanInfo, setScanInfo and subclasses; it takes no part in the
     * cards built below but is carried through the parcel as the first item.
     */
    @SerializedName("scan_info") protected PalmistryInfoCard scanInfo;
    /**
     * Besides being the life line text, this field decides for every text field whether it holds
     * markup: getScoreItems and getTopicCards test only this string with StringUtils.hasMarkup and
     * apply the result to every field they render.
     */
    @SerializedName("life_line") public String lifeLine;
    @SerializedName("head_line") public String headLine;
    @SerializedName("heart_line") public String heartLine;
    @SerializedName("love_tips") public String loveTips;
    @SerializedName("career_tips") public String careerTips;
    @SerializedName("wealth_tips") public String wealthTips;
    @SerializedName("health_tips") public String healthTips;
    /**
     * Source of every number shown on the cards. getScoreItems and getLineScores read it without a
     * null check, so it must be set before they run; the four build*Scores helpers instead return
     * null when it is missing.
     */
    @SerializedName("palm_sign_score") public ScoreInfo palmSignScore;

    public PalmistryInfoCard getScanInfo() {
        return scanInfo;
    }

    /**
     * The setters below return this so a report can be filled in one chained expression;
     * setScanInfo is the one exception and returns nothing.
     */
    public PalmistryReportBean setLifeLine(String lifeLine) {
        this.lifeLine = lifeLine;
        return this;
    }

    public PalmistryReportBean setHeadLine(String headLine) {
        this.headLine = headLine;
        return this;
    }

    public PalmistryReportBean setHeartLine(String heartLine) {
        this.heartLine = heartLine;
        return this;
    }

    public PalmistryReportBean setLoveTips(String loveTips) {
        this.loveTips = loveTips;
        return this;
    }

    public PalmistryReportBean setCareerTips(String careerTips) {
        this.careerTips = careerTips;
        return this;
    }

    public PalmistryReportBean setWealthTips(String wealthTips) {
        this.wealthTips = wealthTips;
        return this;
    }

    public PalmistryReportBean setHealthTips(String healthTips) {
        this.healthTips = healthTips;
        return this;
    }

    public PalmistryReportBean setPalmSignScore(ScoreInfo palmSignScore) {
        this.palmSignScore = palmSignScore;
        return this;
    }

    public void setScanInfo(PalmistryInfoCard scanInfo) {
        this.scanInfo = scanInfo;
    }

    /**
     * Builds the three line cards in the fixed order heart, head, life, each with a localized
     * title ending in ": ", the line text, alert off, a line icon and the matching float score.
     * When the markup flag is false a null line text passes through unchanged and
     * PalmistryScoreItem stores it as an empty string.
     */
    public List<BaseCard> getScoreItems() {
        List<BaseCard> items = new ArrayList<>();
        // One flag for all three texts, derived from lifeLine alone, so a heart or head text is
        // converted only when the life line text has markup.
        boolean hasMarkup = StringUtils.hasMarkup(lifeLine);
        items.add(new PalmistryScoreItem(StringUtils.getString(R.string.heart_line_score) + ": ", toDisplayText(heartLine,hasMarkup), false, R.drawable.icon_palm_heart, palmSignScore.heartScore));
        items.add(new PalmistryScoreItem(StringUtils.getString(R.string.head_line_score) + ": ", toDisplayText(headLine,hasMarkup), false, R.drawable.icon_palm_head, palmSignScore.headScore));
        items.add(new PalmistryScoreItem(StringUtils.getString(R.string.life_line_score) + ": ", toDisplayText(lifeLine,hasMarkup), false,  R.drawable.icon_palm_life, palmSignScore.lifeScore));
        return items;
    }

    /**
     * Passes the scores in constructor order life, head, heart, which differs from the heart,
     * head, life order of getScoreItems; requires palmSignScore to be non-null.
     */
    public PalmistryScores getLineScores() {
        return new PalmistryScores(palmSignScore.lifeScore, palmSignScore.headScore, palmSignScore.heartScore);
    }


    /**
     * Returns exactly four topic cards in the order love, career, financial, health; each builder
     * gets the same markup flag computed here from lifeLine.
     */
    public List<BaseCard> getTopicCards() {
        List<BaseCard> topics = new ArrayList<>();
        boolean hasMarkup = StringUtils.hasMarkup(lifeLine);
        topics.add(buildLoveCard(hasMarkup));
        topics.add(buildCareerCard(hasMarkup));
        topics.add(buildFinancialCard(hasMarkup));
        topics.add(buildHealthCard(hasMarkup));

        return topics;
    }
    /**
     * Sets fixed icon, image and title resources, then the description, which passes first through
     * toDisplayText and then through StringUtils.stripHtml. The four build*Card methods follow
     * this same sequence and differ only in resources, tips field and score group.
     */
    private PalmistryTopicCard buildLoveCard(boolean hasMarkup){
        PalmistryTopicCard loveCard = new PalmistryTopicCard();
        loveCard.setIconRes(R.drawable.icon_palm_specific_love);
        loveCard.setImageRes(R.drawable.palm_specific_love);
        loveCard.setTitle(FutureApp.getInstance().getString(R.string.love_marriage));
        loveCard.setDescription(StringUtils.stripHtml(toDisplayText(loveTips,hasMarkup)));
        List<ScoreEntry> scoreItems = buildLoveScores();
        // A null list means palmSignScore is absent; the card then keeps null labels and zero
        // scores. A non-null list always holds two entries, so get(0) and get(1) are in range.
        if (scoreItems != null) {
            loveCard.setFirstLabel(scoreItems.get(0).name);
            loveCard.setSecondLabel(scoreItems.get(1).name);
            // Scores arrive as Integer values widened to float in ScoreEntry, so casting back to
            // int loses nothing: for example 85 becomes 85.0f and then 85 again.
            loveCard.setFirstScore((int) scoreItems.get(0).score);
            loveCard.setSecondScore((int) scoreItems.get(1).score);
        }
        return loveCard;
    }
    /**
     * Maps each localized label of the love group to its score and returns two entries: first the
     * key CollectionUtils.getExtremeKey picks with true, then the key it picks with false, each
     * with its score looked up again from the same map. Labels are map keys, so two labels with
     * identical text would leave one entry holding the later score. The career, financial and
     * health helpers below repeat this with their own groups of six, four and four fields.
     */
    private List<ScoreEntry> buildLoveScores() {
        if (palmSignScore == null) return null;
        HashMap<String, Integer> scoreMap = new HashMap<>();
        List<ScoreEntry> highestAndLowestList = new ArrayList<>();
        scoreMap.put(StringUtils.getString(R.string.honesty), palmSignScore.honestyScore);
        scoreMap.put(StringUtils.getString(R.string.trust), palmSignScore.trustScore);
        scoreMap.put(StringUtils.getString(R.string.respect), palmSignScore.respectScore);
        scoreMap.put(StringUtils.getString(R.string.responsibility), palmSignScore.responsibilityScore);
        String high = CollectionUtils.getExtremeKey(scoreMap, true);
        String low = CollectionUtils.getExtremeKey(scoreMap, false);
        highestAndLowestList.add(new ScoreEntry(high, scoreMap.get(high)));
        highestAndLowestList.add(new ScoreEntry(low, scoreMap.get(low)));
        return highestAndLowestList;
    }


    private PalmistryTopicCard buildCareerCard(boolean hasMarkup){
        PalmistryTopicCard careerCard = new PalmistryTopicCard();
        careerCard.setIconRes(R.drawable.icon_palm_specific_career);
        careerCard.setImageRes(R.drawable.palm_specific_career_luck);
        careerCard.setTitle(FutureApp.getInstance().getString(R.string.career_luck));
        careerCard.setDescription(StringUtils.stripHtml(toDisplayText(careerTips, hasMarkup)));
        List<ScoreEntry> scoreItems = buildCareerScores();
        if (scoreItems != null) {
            careerCard.setFirstLabel(scoreItems.get(0).name);
            careerCard.setSecondLabel(scoreItems.get(1).name);
            careerCard.setFirstScore((int) scoreItems.get(0).score);
            careerCard.setSecondScore((int) scoreItems.get(1).score);
        }
        return careerCard;
    }
    /**
     * Same selection as buildLoveScores, over six fields: passion, reliability, goal, cooperation,
     * self-confidence and creativity.
     */
    private List<ScoreEntry> buildCareerScores() {
        if (palmSignScore == null) return null;
        HashMap<String, Integer> scoreMap = new HashMap<>();
        List<ScoreEntry> highestAndLowestList = new ArrayList<>();
        scoreMap.put(StringUtils.getString(R.string.passion), palmSignScore.passionScore);
        scoreMap.put(StringUtils.getString(R.string.reliability), palmSignScore.reliabilityScore);
        scoreMap.put(StringUtils.getString(R.string.goal), palmSignScore.goalScore);
        scoreMap.put(StringUtils.getString(R.string.cooperation), palmSignScore.cooperationScore);
        scoreMap.put(StringUtils.getString(R.string.self_confident), palmSignScore.selfConfidentScore);
        scoreMap.put(StringUtils.getString(R.string.creative), palmSignScore.creativeScore);
        String high = CollectionUtils.getExtremeKey(scoreMap, true);
        String low = CollectionUtils.getExtremeKey(scoreMap, false);
        highestAndLowestList.add(new ScoreEntry(high, scoreMap.get(high)));
        highestAndLowestList.add(new ScoreEntry(low, scoreMap.get(low)));
        return highestAndLowestList;
    }


    private PalmistryTopicCard buildFinancialCard(boolean hasMarkup){
        PalmistryTopicCard financialCard = new PalmistryTopicCard();
        financialCard.setIconRes(R.drawable.icon_palm_specific_financial);
        financialCard.setImageRes(R.drawable.palm_specific_financial_luck);
        financialCard.setTitle(FutureApp.getInstance().getString(R.string.financial_luck));
        financialCard.setDescription(StringUtils.stripHtml(toDisplayText(wealthTips, hasMarkup)));
        List<ScoreEntry> scoreItems =buildFinancialScores();
        if (scoreItems != null) {
            financialCard.setFirstLabel(scoreItems.get(0).name);
            financialCard.setSecondLabel(scoreItems.get(1).name);
            financialCard.setFirstScore((int) scoreItems.get(0).score);
            financialCard.setSecondScore((int) scoreItems.get(1).score);
        }
        return financialCard;
    }

    private List<ScoreEntry> buildFinancialScores() {
        if (palmSignScore == null) return null;
        HashMap<String, Integer> scoreMap = new HashMap<>();
        List<ScoreEntry> highestAndLowestList = new ArrayList<>();
        scoreMap.put(StringUtils.getString(R.string.visionary), palmSignScore.visionaryScore);
        scoreMap.put(StringUtils.getString(R.string.risk_taking), palmSignScore.riskTakingScore);
        scoreMap.put(StringUtils.getString(R.string.frugality), palmSignScore.frugalityScore);
        scoreMap.put(StringUtils.getString(R.string.diligence), palmSignScore.diligenceScore);
        String high = CollectionUtils.getExtremeKey(scoreMap, true);
        String low = CollectionUtils.getExtremeKey(scoreMap, false);
        highestAndLowestList.add(new ScoreEntry(high, scoreMap.get(high)));
        highestAndLowestList.add(new ScoreEntry(low, scoreMap.get(low)));
        return highestAndLowestList;
    }


    private PalmistryTopicCard buildHealthCard(boolean hasMarkup){
        PalmistryTopicCard healthCard = new PalmistryTopicCard();
        healthCard.setIconRes(R.drawable.icon_palm_specific_health);
        healthCard.setImageRes(R.drawable.palm_specific_health);
        healthCard.setTitle(FutureApp.getInstance().getString(R.string.palm_report_health));
        healthCard.setDescription(StringUtils.stripHtml(toDisplayText(healthTips, hasMarkup)));
        List<ScoreEntry> scoreItems = buildHealthScores();
        if (scoreItems != null) {
            healthCard.setFirstLabel(scoreItems.get(0).name);
            healthCard.setSecondLabel(scoreItems.get(1).name);
            healthCard.setFirstScore((int) scoreItems.get(0).score);
            healthCard.setSecondScore((int) scoreItems.get(1).score);
        }
        return healthCard;
    }
    private List<ScoreEntry> buildHealthScores() {
        if (palmSignScore == null) return null;
        HashMap<String, Integer> scoreMap = new HashMap<>();
        List<ScoreEntry> highestAndLowestList = new ArrayList<>();
        scoreMap.put(StringUtils.getString(R.string.stability), palmSignScore.stabilityScore);
        scoreMap.put(StringUtils.getString(R.string.flexibility), palmSignScore.flexibilityScore);
        scoreMap.put(StringUtils.getString(R.string.strength), palmSignScore.strengthScore);
        scoreMap.put(StringUtils.getString(R.string.endurance), palmSignScore.enduranceScore);
        String high = CollectionUtils.getExtremeKey(scoreMap, true);
        String low = CollectionUtils.getExtremeKey(scoreMap, false);
        highestAndLowestList.add(new ScoreEntry(high, scoreMap.get(high)));
        highestAndLowestList.add(new ScoreEntry(low, scoreMap.get(low)));
        return highestAndLowestList;
    }

    /**
     * Converts through StringUtils.toPlainText only when the caller's flag is set; otherwise the
     * string, null included, is returned untouched.
     */
    private String toDisplayText(String markup,boolean hasMarkup) {
        return hasMarkup ? StringUtils.toPlainText(markup) : markup;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes scan info, the seven texts in the order life, head, heart, love, career, wealth,
     * health, then the score block. The Parcel constructor below must read in exactly this order
     * with the same kinds of call, or every later field receives the wrong data.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.scanInfo, flags);
        dest.writeString(this.lifeLine);
        dest.writeString(this.headLine);
        dest.writeString(this.heartLine);
        dest.writeString(this.loveTips);
        dest.writeString(this.careerTips);
        dest.writeString(this.wealthTips);
        dest.writeString(this.healthTips);
        dest.writeParcelable(this.palmSignScore, flags);
    }

    /**
     * Used when the bean is filled by setters or created by Gson before it sets the annotated
     * fields.
     */
    public PalmistryReportBean() {
    }

    /**
     * Reads back the layout writeToParcel produces; each readParcelable gets the class loader of
     * the expected type so the nested Parcelable can be recreated.
     */
    protected PalmistryReportBean(Parcel in) {
        this.scanInfo = in.readParcelable(PalmistryInfoCard.class.getClassLoader());
        this.lifeLine = in.readString();
        this.headLine = in.readString();
        this.heartLine = in.readString();
        this.loveTips = in.readString();
        this.careerTips = in.readString();
        this.wealthTips = in.readString();
        this.healthTips = in.readString();
        this.palmSignScore = in.readParcelable(ScoreInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; both methods delegate to helpers that call the Parcel
     * constructor or allocate an empty array of the requested size.
     */
    public static final Creator<PalmistryReportBean> CREATOR = new Creator<PalmistryReportBean>() {
        @Override public PalmistryReportBean createFromParcel(Parcel source) {
            return createBean(source);
        }

        @Override public PalmistryReportBean[] newArray(int size) {
            return createBeanArray(size);
        }

        public PalmistryReportBean createBean(Parcel in) {
            return new PalmistryReportBean(in);
        }

        public PalmistryReportBean[] createBeanArray(int size) {
            return new PalmistryReportBean[size];
        }
    };

    /**
     * Label and score pair produced by the build*Scores helpers; score is a float although every
     * value put in comes from an int field.
     */
    public static class ScoreEntry {
        public String name;
        public float score;

        public ScoreEntry(String name, float score) {
            this.name = name;
            this.score = score;
        }
    }
}
