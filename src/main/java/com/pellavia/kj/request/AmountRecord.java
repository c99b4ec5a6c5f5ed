/*
 * Carries one VIP package across Android component boundaries as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. A Parcel holds no field names, so both sides must
 * keep the sequence string, int, double, double, int.
 */
package com.pellavia.kj.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VIP package: title the explanation, quantity its id, price the price now, discount the
 * original price, kind the VIP days. Parcelable, for the package list handed to TaoCanActivity.
 */
public class AmountRecord implements Parcelable {
	private String title;
	private int quantity;
	private double price;
	private double discount;
	private int kind;

	public AmountRecord() {
	}

	/**
	 * Each read must match the position of the matching write. Swapping price and discount on one
	 * side only would silently exchange their values, and an added field would shift every later
	 * read.
	 */
	private AmountRecord(Parcel in) {
		title = in.readString();
		quantity = in.readInt();
		price = in.readDouble();
		discount = in.readDouble();
		kind = in.readInt();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(quantity);
		dest.writeDouble(price);
		dest.writeDouble(discount);
		dest.writeInt(kind);
	}

	/**
	 * The Parcelable contract needs this to rebuild instances. newArray lets the framework
	 * allocate typed arrays when a list of packages is parcelled.
	 */
	public static final Parcelable.Creator<AmountRecord> CREATOR = new Parcelable.Creator<AmountRecord>() {
		@Override
		public AmountRecord createFromParcel(Parcel in) {
			return new AmountRecord(in);
		}

		@Override
		public AmountRecord[] newArray(int size) {
			return new AmountRecord[size];
		}
	};
}
