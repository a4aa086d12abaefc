/*
 * Holds one contestant's profile and carries it between Android components as a Parcelable. It
 * also takes part in liking as a Likable. The constructor and the URL setters validate the social
 * profile URLs and store "" in place of any that fail. The birth date is kept as a string and
 * parsed into a Calendar on each request, and both the formatted date and the age are built from
 * that Calendar. Like state is not held here: isLiked asks LikesManager and setLiked goes through
 * Liker, while mLikes is only a count given at construction or read from a parcel.
 */
package com.vallaren.miss.universe.missu.contestants.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.Utilities.Liker;
import com.vallaren.miss.universe.missu.likes.interfaces.Likable;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.utils.ISO8601;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class ContestantModel implements Parcelable, Likable
{

    /**
     * Android rebuilds instances through this field, which hands the parcel to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ContestantModel> CREATOR = new Parcelable.Creator<ContestantModel>()
    {
        @Override
        public ContestantModel createFromParcel(Parcel source)
        {
            return new ContestantModel(source);
        }

        @Override
        public ContestantModel[] newArray(int size)
        {
            return new ContestantModel[size];
        }
    };
    private String mId;
    private String mRank;
    /**
     * Display name and region title may be null; their getters substitute "" so callers never see
     * null.
     */
    private CharSequence mDisplayName;
    private CharSequence mRegionTitle;
    private ImageData mThumbnailImage;
    private ImageData mBannerImage;
    /**
     * A string code mapped to an enum by getSuperRegionIdEnum, where "1", "2" and "3" are the
     * recognised values.
     */
    private String mSuperRegionId;
    private int mYear;
    private String mHomeTown;
    /**
     * Kept as raw text and parsed by ISO8601.toCalendar whenever a formatted date or an age is
     * requested.
     */
    private String mBirthDate;
    private String mFullBio;
    private String mHeight;
    private String mFirstFunFact;
    private String mSecondFunFact;
    private String mThirdFunFact;
    private String mInstagramProfileUrl;
    private String mTwitterProfileUrl;
    private String mFacebookProfileUrl;
    /**
     * Returned by getLikeCount; nothing in this class changes it after construction or
     * unparcelling, including setLiked.
     */
    private int mLikes;
    private boolean mIsTitleholder;

    public ContestantModel(String id, int likes, String rank, CharSequence displayName, CharSequence regionTitle, ImageData thumbnailImage, ImageData bannerImage, String superRegionId, int year, String homeTown, String birthDate, String fullBio, String height, String firstFunFact, String secondFunFact, String thirdFunFact, String instagramProfileUrl, String twitterProfileUrl, String facebookProfileUrl, boolean isTitleholder)
    {
        this.mId = id;
        this.mRank = rank;
        this.mDisplayName = displayName;
        this.mRegionTitle = regionTitle;
        this.mThumbnailImage = thumbnailImage;
        this.mBannerImage = bannerImage;
        this.mSuperRegionId = superRegionId;
        this.mYear = year;
        this.mHomeTown = homeTown;
        this.mBirthDate = birthDate;
        this.mFullBio = fullBio;
        this.mHeight = height;
        this.mFirstFunFact = firstFunFact;
        this.mSecondFunFact = secondFunFact;
        this.mThirdFunFact = thirdFunFact;
        this.mLikes = likes;
        // A value without a scheme, such as "instagram.com/x", makes the URL constructor throw, so
        // an empty string is stored instead.
        this.mInstagramProfileUrl = checkIfStringIsValidUrl(instagramProfileUrl) ? instagramProfileUrl : "";
        this.mTwitterProfileUrl = checkIfStringIsValidUrl(twitterProfileUrl) ? twitterProfileUrl : "";
        this.mFacebookProfileUrl = checkIfStringIsValidUrl(facebookProfileUrl) ? facebookProfileUrl : "";
        this.mIsTitleholder = isTitleholder;
    }

    @Override
    public String getId()
    {
        return mId;
    }

    @Override
    public MediaItemType getMediaItemType()
    {
        return MediaItemType.CONTESTANTS;
    }

    @Override
    public boolean isLiked()
    {
        // Looked up on every call from the LikesManager singleton, keyed by the contestant media
        // type and mId.
        return LikesManager.getInstance().isItemLiked(MediaItemType.CONTESTANTS, mId);
    }

    @Override
    public String getName()
    {
        // Safe against a null name because getDisplayName substitutes "", so an unnamed contestant
        // yields "".
        return getDisplayName().toString();
    }

    public String getRank()
    {
        return mRank;
    }

    public CharSequence getDisplayName()
    {
        return mDisplayName != null ? mDisplayName : "";
    }

    public CharSequence getRegionTitle()
    {
        return mRegionTitle != null ? mRegionTitle : "";
    }

    public ImageData getThumbnailImage()
    {
        return mThumbnailImage;
    }

    public ImageData getBannerImage()
    {
        return mBannerImage;
    }

    public String getSuperRegionId()
    {
        return mSuperRegionId;
    }

    public SuperRegionType getSuperRegionIdEnum()
    {

        // A null or empty code returns null here, and any unrecognised code such as "4" also
        // returns null, so callers must handle null.
        if (!TextUtils.isEmpty(mSuperRegionId))
        {
            switch (mSuperRegionId)
            {

                case "1":
                    return SuperRegionType.MISS_UNIVERSE;
                case "2":
                    return SuperRegionType.MISS_USA;
                case "3":
                    return SuperRegionType.MISS_TEEN_USA;
                default:
                    return null;
            }
        }

        return null;
    }

    public int getYear()
    {
        return mYear;
    }

    public String getHomeTown()
    {
        return mHomeTown;
    }

    public String getBirthDate()
    {
        return mBirthDate;
    }

    public String getFirstFunFact()
    {
        return mFirstFunFact;
    }

    public String getSecondFunFact()
    {
        return mSecondFunFact;
    }

    public String getThirdFunFact()
    {
        return mThirdFunFact;
    }

    public String getInstagramProfileUrl()
    {
        return mInstagramProfileUrl;
    }

    public String getTwitterProfileUrl()
    {
        return mTwitterProfileUrl;
    }

    public String getFacebookProfileUrl()
    {
        return mFacebookProfileUrl;
    }

    private boolean checkIfStringIsValidUrl(String suspectUrl)
    {
        boolean isValidUrl = false;

        try
        {
            URL newUrl = new URL(suspectUrl);
            newUrl.toURI();
            isValidUrl = true;
        }
        catch (MalformedURLException | NullPointerException | URISyntaxException e)
        {
            isValidUrl = false;
        }

        return isValidUrl;
    }

    @Override
    public int getLikeCount()
    {
        return mLikes;
    }

    @Nullable
    public String getBirthDateFormatted()
    {
        // Stays null when the birth date cannot be parsed, and the failure is logged.
        String formatted = null;
        Calendar cal = getBirthDateCalendar();

        if (cal != null)
        {
            // Uses the default locale, so in an English locale a calendar on 7 March 1995 formats
            // as "7 Mar, 1995".
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yyyy");
            Date date = cal.getTime();
            formatted = sdf.format(date);
        }
        else
        {
            Log.e("Unable to format the date");
        }

        return formatted;
    }

    public int getAge()
    {
        // Remains 0 when the birth date cannot be parsed, so a return of 0 can also mean there is
        // no usable date.
        int years = 0;

        if (getBirthDateCalendar() != null)
        {
            // The string is parsed a second time here, and only whole years are counted: born 10
            // June 1990, checked on 9 June 2020, gives 29.
            LocalDate birthday = LocalDate.fromCalendarFields(getBirthDateCalendar());
            LocalDate today = LocalDate.now();

            Years age = Years.yearsBetween(birthday, today);
            years = age.getYears();
        }

        return years;
    }

    @Nullable
    private Calendar getBirthDateCalendar()
    {
        // Returns null when ISO8601 reports a ParseException; the error is logged rather than
        // thrown.
        Calendar cal = null;

        try
        {
            cal = ISO8601.toCalendar(mBirthDate);
        }
        catch (ParseException e)
        {
            Log.e("Unable to convert date to ISO8601");
        }

        return cal;
    }

    public String getFullBio()
    {
        return mFullBio;
    }

    public String getHeight()
    {
        return mHeight;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public void setRank(String rank)
    {
        mRank = rank;
    }

    public void setDisplayName(CharSequence displayName)
    {
        mDisplayName = displayName;
    }

    public void setRegionTitle(CharSequence regionTitle)
    {
        mRegionTitle = regionTitle;
    }

    public void setThumbnailImage(ImageData thumbnailImage)
    {
        mThumbnailImage = thumbnailImage;
    }

    public void setFirstFunFact(String firstFunFact)
    {
        mFirstFunFact = firstFunFact;
    }

    public void setSecondFunFact(String secondFunFact)
    {
        mSecondFunFact = secondFunFact;
    }

    public void setThirdFunFact(String thirdFunFact)
    {
        mThirdFunFact = thirdFunFact;
    }

    public void setInstagramProfileUrl(String instagramProfileUrl)
    {
        mInstagramProfileUrl = checkIfStringIsValidUrl(instagramProfileUrl) ? instagramProfileUrl : "";
    }

    public void setTwitterProfileUrl(String twitterProfileUrl)
    {
        mTwitterProfileUrl = checkIfStringIsValidUrl(twitterProfileUrl) ? twitterProfileUrl : "";
    }

    public void setFacebookProfileUrl(String facebookProfileUrl)
    {
        mFacebookProfileUrl = checkIfStringIsValidUrl(facebookProfileUrl) ? facebookProfileUrl : "";
    }

    public boolean isTitleholder()
    {
        return mIsTitleholder;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; if one side is
     * reordered, values land in the wrong fields without any error. URLs are read back without
     * being re-validated.
     */
    protected ContestantModel(Parcel in)
    {
        mId = in.readString();
        mRank = in.readString();
        mDisplayName = (CharSequence) in.readValue(CharSequence.class.getClassLoader());
        mRegionTitle = (CharSequence) in.readValue(CharSequence.class.getClassLoader());
        mThumbnailImage = (ImageData) in.readValue(ImageData.class.getClassLoader());
        mBannerImage = (ImageData) in.readValue(ImageData.class.getClassLoader());
        mSuperRegionId = in.readString();
        mYear = in.readInt();
        mHomeTown = in.readString();
        mBirthDate = in.readString();
        mFullBio = in.readString();
        mHeight = in.readString();
        mFirstFunFact = in.readString();
        mSecondFunFact = in.readString();
        mThirdFunFact = in.readString();
        mInstagramProfileUrl = in.readString();
        mTwitterProfileUrl = in.readString();
        mFacebookProfileUrl = in.readString();
        mLikes = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero value reads
        // back as true.
        mIsTitleholder = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mId);
        dest.writeString(mRank);
        dest.writeValue(mDisplayName);
        dest.writeValue(mRegionTitle);
        dest.writeValue(mThumbnailImage);
        dest.writeValue(mBannerImage);
        dest.writeString(mSuperRegionId);
        dest.writeInt(mYear);
        dest.writeString(mHomeTown);
        dest.writeString(mBirthDate);
        dest.writeString(mFullBio);
        dest.writeString(mHeight);
        dest.writeString(mFirstFunFact);
        dest.writeString(mSecondFunFact);
        dest.writeString(mThirdFunFact);
        dest.writeString(mInstagramProfileUrl);
        dest.writeString(mTwitterProfileUrl);
        dest.writeString(mFacebookProfileUrl);
        dest.writeInt(mLikes);
        dest.writeByte((byte) (mIsTitleholder ? 1 : 0));
    }

    @Override
    public void setLiked(boolean isLiked)
    {
        // Like changes are handed to a Liker built around this model; mLikes is left as it was.
        Liker liker = new Liker(this);
        liker.like(isLiked);
    }


    /**
     * Each constant's mId holds a display label, not the numeric code that getSuperRegionIdEnum
     * matches against mSuperRegionId.
     */
    public enum SuperRegionType
    {
        MISS_UNIVERSE("Miss Universe"),
        MISS_USA("Miss USA"),
        MISS_TEEN_USA("Miss Teen USA");

        private String mId;

        SuperRegionType(String id)
        {
            mId = id;
        }

        public String getId()
        {
            return mId;
        }
    }
}
