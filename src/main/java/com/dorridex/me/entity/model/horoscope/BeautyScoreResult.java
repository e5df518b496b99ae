package com.dorridex.me.entity.model.horoscope;

/**
 * The scores of one face for the beauty report, with the fixed view type 64. All values are whole
 * numbers from the face detection; gender is its percent value.
 */
public class BeautyScoreResult extends BaseCard {
    private int expression;
    private int beauty;
    private int age;
    private int gender;
    private int eyes;
    private int nose;
    private int mouth;
    private int faceShape;

    public BeautyScoreResult(int expression, int beauty, int age, int gender, int eyes, int nose, int mouth, int faceShape) {
        this.expression = expression;
        this.beauty = beauty;
        this.age = age;
        this.gender = gender;
        this.eyes = eyes;
        this.nose = nose;
        this.mouth = mouth;
        this.faceShape = faceShape;
    }

    public int getExpression() {
        return expression;
    }

    public int getBeauty() {
        return beauty;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getEyes() {
        return eyes;
    }

    public int getNose() {
        return nose;
    }

    public int getMouth() {
        return mouth;
    }

    public int getFaceShape() {
        return faceShape;
    }

    @Override
    public int getViewType() {
        return 64;
    }
}
