/*
 * Holds the fields of an ID card and carries them between activities as a Parcelable, as
 * IDCardActivity does with its "identify_info" extra. The parcel stores bare values with no field
 * names. writeToParcel and the Parcel constructor must therefore handle the nine fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份证信息
 */
public class IDCardInfo implements Parcelable {

    private String name;
    // 1 男，2 女
    private int sex;
    private String birthDate;
    private String nation;
    private String addr;
    private String idNum;
    private String photo;
    private String issueOffice;
    private String validDate;

    public IDCardInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, sex, birthDate, nation, addr, idNum,
     * photo, issueOffice, validDate. A new field must go at the same position in both methods, or
     * every later value is read into the wrong field.
     */
    protected IDCardInfo(Parcel in) {
        name = in.readString();
        sex = in.readInt();
        birthDate = in.readString();
        nation = in.readString();
        addr = in.readString();
        idNum = in.readString();
        photo = in.readString();
        issueOffice = in.readString();
        validDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // sex is the only int among the strings, so moving it shifts the reads of all the strings
        // after it.
        dest.writeInt(sex);
        dest.writeString(birthDate);
        dest.writeString(nation);
        dest.writeString(addr);
        dest.writeString(idNum);
        dest.writeString(photo);
        dest.writeString(issueOffice);
        dest.writeString(validDate);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<IDCardInfo> CREATOR = new Creator<IDCardInfo>() {
        @Override
        public IDCardInfo createFromParcel(Parcel in) {
            return new IDCardInfo(in);
        }

        @Override
        public IDCardInfo[] newArray(int size) {
            // Used by Parcel when it unparcels arrays, and every slot starts as null.
            return new IDCardInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIssueOffice() {
        return issueOffice;
    }

    public void setIssueOffice(String issueOffice) {
        this.issueOffice = issueOffice;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
