/*
 * Serializable ranking entry holding rank, count, label, level, stage, score, weight, remark, an
 * index and two long time values. Its natural order, through compareTo, is that of compareByRank.
 * Both time fields are formatted with the pattern MM-dd HH:mm through DateFormatter.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.parse.DateFormatter;

import java.io.Serializable;

public class RankItem implements Serializable, Comparable {
	private int rank;
	private int count;
	private String label;
	private int level;
	private int stage;
	private long createTime;
	private long updateTime;
	private String remark;
	private double score;
	private double weight;
	public double getWeight() {
		return weight;
	}

	/**
	 * Highest rank first; equal ranks compare as 0.
	 */
	public int compareByRank(RankItem item) {
		// Ranks 5 and 3 give -1 for the 5, so sorting by natural order places it before the 3.
		return (this.getRank() > item.getRank()) ? -1 : (this.getRank() == item.getRank()) ? 0 : 1;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * Writes rank, not the index field; setIndex writes index.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getRank() {
		return rank;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Uses the same MM-dd HH:mm pattern as formatUpdateTime, so neither shows a year.
	 */
	public String formatCreateTime() {
		return DateFormatter.formatTime(createTime, "MM-dd HH:mm");
	}

	/**
	 * Casts its argument to RankItem, so comparing against any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) {
		return this.compareByRank((RankItem) obj);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Written by setIndex; this class gives it no getter.
	 */
	private int index;

	public String formatUpdateTime() {
		return DateFormatter.formatTime(updateTime, "MM-dd HH:mm");
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCount() {
		return count;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getLevel() {
		return level;
	}

	public String getLabel() {
		return label;
	}

	public double getScore() {
		return score;
	}

	public String getRemark() {
		return remark;
	}
}
