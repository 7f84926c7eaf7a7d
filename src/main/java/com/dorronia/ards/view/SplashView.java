/*
 * Runs the splash step. It prepares local files, caches hotel info and downloads every server XML
 * feed to the SD card cache, then decides whether the EULA screen must replace the splash. onLoad
 * hands downloadData and updateUI to CloudThread.execute in that order; updateUI currently does
 * nothing. selectView reads the stored EULA answer and, when none is stored, pops this view and
 * pushes the EULA view. During the downloads the shared ARDSAPIConstant.NeedXmlResponse flag is
 * true, and it is reset afterwards even on failure.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.dorronia.ards.api.AttendeeAPI;
import com.dorronia.ards.api.CMEServiceAPI;
import com.dorronia.ards.api.CorporateSupportAPI;
import com.dorronia.ards.api.HotelAPI;
import com.dorronia.ards.api.ProgramAPI;
import com.dorronia.ards.api.SocialProgramAPI;
import com.dorronia.ards.api.SpeakersAPI;
import com.dorronia.ards.api.SupportDetailsAPI;
import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.AttendeeType;
import com.dorronia.ards.api.constant.CMEType;
import com.dorronia.ards.api.constant.CorporateSupportType;
import com.dorronia.ards.api.constant.SocialProgramType;
import com.dorronia.ards.data.DBStore;
import com.dorronia.ards.utils.FileCopyHelper;
import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudContentDownloader;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewControllerActivity;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

/**
 * Splash View and download all the data from server in background
 */
public class SplashView extends CloudLayout {
    /**
     * Taken from the session singleton when the view is constructed, so SessionManager must
     * already hold the application context by then.
     */
    private Context appContext = SessionManager.Instance().AppContext();
    public int mEulaAccept;
    public DBStore db;
    public static int VIEW_RESOURCE_ID = R.layout.splash_screen;
    /**
     * Ends as "Done" only when every download completes, or as "Sorry : " plus the exception
     * message on failure; with no network it keeps its initial value.
     */
    String result = "";

    public SplashView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public SplashView(Context context) {
        super(context);
    }

    @Override
    public void onInit() {
    }

    /**
     * Both timer callbacks lead to the same selectView check.
     */
    public void onLoadingTimerExpire() {
        selectView();
    }

    public void OnTimerExpire() {
        selectView();

    }

    protected void selectView() {
        EULAView eulaView = null;
        // A value of -1 is the default returned when the key has never been written, which means
        // the user has not answered the EULA yet.
        mEulaAccept = appContext.getSharedPreferences(SessionManager.ARDS_Preference_Key, Context.MODE_PRIVATE).getInt(SessionManager.Eula_Preference_Key, -1);

        // With no stored answer, the splash is popped and the EULA view inflated from its layout
        // is pushed in its place. Any stored value leaves the view stack untouched here.
        if (mEulaAccept == -1) {
            mViewController.popView(false);
            eulaView = (EULAView) CloudViewUtils.inflateView((CloudViewControllerActivity) this.getContext(), R.layout.eula_view);
            mViewController.pushView(eulaView, false);
        }
    }

    @Override
    public void onLoad() {

        // Declare ThreadFunction
        ThreadFunction threadFunc = new ThreadFunction() {

            @Override
            public void Function() {

                // Call Method to download from url
                downloadData();
            }
        };
        // Declare ThreadFunction
        ThreadFunction uiFunc = new ThreadFunction() {

            @Override
            public void Function() {

                // Exceptions from the UI step are printed and swallowed so they do not propagate
                // out of the thread helper.
                try {
                    // Update the ui thread
                    updateUI();

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        };

        // execute the threads
        new CloudThread().execute(threadFunc, uiFunc);
    }

    public void downloadData() {
        // Defaults to 1 when the package lookup fails, which then counts as version 1 in the
        // first-run check below.
        int versionNumber = 1;
        try {
            PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionNumber = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences appPreference = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The flag defaults to true, so a fresh install, or one with cleared preferences, counts
        // as a first run.
        boolean appFirstRun = appPreference.getBoolean("APP_FIRST_RUN", true);
        FileCopyHelper helper = new FileCopyHelper();
        // Existing asset files are deleted only on the first run of version code 1; on any other
        // version the copy below runs over whatever is already there.
        if (appFirstRun && versionNumber == 1) {
            helper.deleteAllAssetFiles();
        }
        // The copy runs on every launch, not just the first.
        helper.copyFilesToSdCard(getContext());
        // Written only after the delete and copy return, so if either throws, the next launch is
        // still treated as a first run.
        appPreference.edit().putBoolean("APP_FIRST_RUN", false).commit();

        // loading hotel info into the session
        SessionManager.Instance().setHotelInfo(HotelAPI.getHotelInfo());

        // downloading and storing xml in the cache
        ARDSAPIConstant.NeedXmlResponse = true;
        try {
            // With no network, nothing is downloaded, result stays empty and no error is recorded.
            if (SessionManager.hasNetwork) {
                // Download all other XML and store on Cache

                CloudContentDownloader.DownloadFromUrl(AttendeeAPI.getRequestUrl(AttendeeType.PHYSICIAN), ARDSAPIConstant.PhysicianCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(AttendeeAPI.getRequestUrl(AttendeeType.CORPORATE_REPRESENTATIVES), ARDSAPIConstant.CorpRepsCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SupportDetailsAPI.getRequestUrl(CorporateSupportType.BLACK_DIAMOND), ARDSAPIConstant.BlackDiamondCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SupportDetailsAPI.getRequestUrl(CorporateSupportType.DIAMOND), ARDSAPIConstant.DiamondCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SupportDetailsAPI.getRequestUrl(CorporateSupportType.PLATINUM), ARDSAPIConstant.PlatinumCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SupportDetailsAPI.getRequestUrl(CorporateSupportType.GOLD), ARDSAPIConstant.GoldCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SupportDetailsAPI.getRequestUrl(CorporateSupportType.SILVER), ARDSAPIConstant.SilverCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(HotelAPI.getRequestUrl(), ARDSAPIConstant.HotelCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SpeakersAPI.getRequestUrl(), ARDSAPIConstant.SpeakersCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(CMEServiceAPI.getRequestUrl(CMEType.NONE), ARDSAPIConstant.CMECachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(CMEServiceAPI.getRequestUrl(CMEType.CLAIM), ARDSAPIConstant.CMEClaimCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(CMEServiceAPI.getRequestUrl(CMEType.EDUCATIONAL), ARDSAPIConstant.CMEEducationalCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(CMEServiceAPI.getRequestUrl(CMEType.MISSION), ARDSAPIConstant.CMEMissionCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(CorporateSupportAPI.getRequestUrl(), ARDSAPIConstant.CorporateSupportCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(ProgramAPI.getRequestUrl(), ARDSAPIConstant.ProgramCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SocialProgramAPI.getRequestUrl(SocialProgramType.CLOSING_DINNER), ARDSAPIConstant.ClosingDinnerCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SocialProgramAPI.getRequestUrl(SocialProgramType.FACULTY_DINNER), ARDSAPIConstant.FacultyDinnerCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SocialProgramAPI.getRequestUrl(SocialProgramType.SKI_RACE), ARDSAPIConstant.SkiRaceCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");
                CloudContentDownloader.DownloadFromUrl(SocialProgramAPI.getRequestUrl(SocialProgramType.WELCOME_RECEPTION), ARDSAPIConstant.WelcomeDinnerCachedFilePath, "/sdcard/com.zalsafen.ards/Cache");

                result = "Done";
            }
        } catch (Exception ex) {
            result = "Sorry : " + ex.getMessage();

        } finally {
            ARDSAPIConstant.NeedXmlResponse = false;

        }

    }

    /**
     * Handed to CloudThread after downloadData and currently does nothing, so result is not shown
     * anywhere from here.
     */
    public void updateUI() {

    }

    @Override
    public void onUnload() {

    }
}
