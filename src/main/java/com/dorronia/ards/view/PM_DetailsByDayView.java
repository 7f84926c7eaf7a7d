/*
 * Lists one past meeting's presenters grouped by day and downloads a presenter's PDF when a row is
 * tapped. With a network, onLoad shows a spinner, sets the title and the static
 * ARDSAPIConstant.Year from Type, and hands fetchData and bindUI to a CloudThread. bindUI sorts
 * the cached presenter list by date and blanks each repeated date, so PresenterListRow shows a day
 * heading only on the first row of each day. A tap maps the item's PdfUrl to a file in a fixed
 * assets folder, recreates that file empty and starts a CloudContentDownloader. The downloader
 * reports back through onProgress and onFinished, and onFinished opens the file in an external
 * viewer.
 */
package com.dorronia.ards.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.ards.api.PresentersAPI;
import com.dorronia.ards.api.constant.ARDSAPIConstant;
import com.dorronia.ards.api.constant.PastMeetingType;
import com.dorronia.ards.api.entity.PresenterInfo;
import com.dorronia.ards.api.entity.PresenterResponse;
import com.dorronia.ards.api.entity.ProgramInfo;
import com.dorronia.ards.utils.SessionManager;
import com.dorronia.cloudframework.CloudDrawableManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudContentDownloader;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ICloudDownloadListener;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PM_DetailsByDayView extends CloudLayout implements AdapterView.OnItemClickListener, ICloudDownloadListener {

  // The ID of this view's .xml layout resource file
  public static final int VIEW_RESOURCE_ID = R.layout.pm_details_by_day_view;
  /**
   * Spinner shown from onLoad until bindUI dismisses it and clears the field.
   */
  private ProgressDialog mLoading;
  /*
  * Member variables
  * */
  String mFileName = "";
  private String pdfUrl;
  /**
   * Download dialog created in onItemClick, updated by onProgress, and cancelled and cleared in
   * onFinished.
   */
  private ProgressDialog mPdfLoading;
  /**
   * Last percentage passed to onProgress, kept so that repeated values can be skipped.
   */
  int oldPercentage = 0;
  int presenterCount = 0;

  /**
   * Response whose Presenters list bindUI sorts and blanks in place and which backs the adapter
   * directly.
   */
  PresenterResponse presenters = null;
  /**
   * Defaults to YEAR_2010; setProgramType must run before onLoad for any other year to be shown.
   */
  PastMeetingType Type = PastMeetingType.YEAR_2010;
  ProgramInfo info;
  String presentationDate;
  String formattedDate;
  String date1;
  String date2;
  /**
   * Distinct PresentationDate values collected by bindUI; once it is non-empty, it marks that the
   * cached list has already been sorted.
   */
  ArrayList<String> presDate = new ArrayList<String>();
  int d = 0;
  Date date = new Date();
  /*
  * General Constructors
  * */
  public PM_DetailsByDayView(Context context) {
    super(context);
  }

  public PM_DetailsByDayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /*
   * Called after the view has inited
   * */
  @Override
  protected void onInit() {
  }


  /*
   * Called when this view is being loaded.
   * */
  @Override
  public void onLoad() {
    if (!SessionManager.hasNetwork) {
      Toast.makeText(getContext(), "Connection error! Please connect to internet to retrieve download content", Toast.LENGTH_SHORT).show();
    } else {
      ListView myListView = (ListView) findViewById( R.id.presenter_by_day_list );
      myListView.setOnItemClickListener( this );

      mLoading = new ProgressDialog(getContext());
      mLoading.setMessage("Loading data ...");
      mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mLoading.setCancelable(false);
      mLoading.show();

      // Year is written before the CloudThread is started, so it is in place by the time fetchData
      // runs; a Type outside these five leaves both the title and Year unchanged.
      if (Type == PastMeetingType.YEAR_2010) {
        ((TextView) findViewById(R.id.pm_details_by_day_title_text)).setText("2010 PROGRAM");
        ARDSAPIConstant.Year = "2010";
      } else if (Type == PastMeetingType.YEAR_2011){
        ((TextView) findViewById(R.id.pm_details_by_day_title_text)).setText("2011 PROGRAM");
        ARDSAPIConstant.Year = "2011";
      } else if (Type == PastMeetingType.YEAR_2012){
        ((TextView) findViewById(R.id.pm_details_by_day_title_text)).setText("2012 PROGRAM");
        ARDSAPIConstant.Year = "2012";
      } else if (Type == PastMeetingType.YEAR_2013){
        ((TextView) findViewById(R.id.pm_details_by_day_title_text)).setText("2013 PROGRAM");
        ARDSAPIConstant.Year = "2013";
      } else if (Type == PastMeetingType.YEAR_2014) {
        ((TextView) findViewById(R.id.pm_details_by_day_title_text)).setText("2014 PROGRAM");
        ARDSAPIConstant.Year = "2014";
      }

      ThreadFunction threadFunc = new ThreadFunction() {
        @Override
        public void Function() {
          fetchData();
        }
      };

      ThreadFunction uiFunc = new ThreadFunction() {

        public void Function() {
          try {
            bindUI();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

      new CloudThread().execute(threadFunc, uiFunc);
    }
  }

  /**
   * Fetches only while no response is cached, so loading the view again does not call
   * PresentersAPI again.
   */
  protected void fetchData() {
    if (presenters == null) {
      presenters = PresentersAPI.getPresenters();
    }
  }


  /**
   * Expects presenters to have been filled by fetchData; it dismisses the spinner first and then
   * dereferences presenters.Presenters, so a null response throws here and is caught and printed
   * by uiFunc.
   */
  protected void bindUI() {
    mLoading.dismiss();
    mLoading = null;
    Pres [] pres = new Pres[presenterCount];
for (int j=0; j<presenterCount; j++)
{
    PresenterInfo Data  = presenters.Presenters.get(j);
    System.out.println(" ** presenters.Presenters.get(j) :" +presenters.Presenters.get(j) );
    pres[j] = new Pres(Data.Name, Data.Topic, Data.Degree,Data.PresentationDate);
    System.out.println(" %% Data.Name,Data.Topic,Data.Degree,Data.PresentationDate :" +Data.Name
                                                                                +Data.Topic
                                                                                +Data.Degree
                                                                                +Data.PresentationDate  );
}
   ArrayList<Pres> presenterList = new ArrayList<Pres>();
    System.out.println(" **ddd :" +pres);
    Arrays.sort(pres, Pres.DateComparator);
    // The blanking pass below only catches repeats that sit next to each other, so this sort has
    // to group equal PresentationDate values. A later load reuses the cached list, already sorted
    // and blanked, which is left in that order: sorting it again would move the blanked dates.
    if (presDate.isEmpty())
      Collections.sort(presenters.Presenters, PresenterInfo.DateComparator);

    // presenterCount is refreshed from the list size here and bounds the presDate loop below.
    presenterCount = presenters.Presenters.size();
    // Blank out repeated dates so only the first item of each day shows its date
    int k = 0;
    // k indexes the first item of the current run of equal dates, and each later item is compared
    // with that item, not with its already blanked neighbour. For dates A, A, A, B, items 1 and 2
    // become "" when compared with item 0, then B differs and k moves to 3. An empty list skips
    // the loop.
    if (k < presenters.Presenters.size()) {
      for (int l = 1; l < presenters.Presenters.size(); l++) {
        date1 = presenters.Presenters.get(k).PresentationDate;
        date2 = presenters.Presenters.get(l).PresentationDate;
        if (date1.equals(date2)) {
          presenters.Presenters.get(l).setDate("");
        } else {
          k=l;
        }
      }
    }

    Log.d("presenters", String.valueOf(presenters) + "%");
    // Collects each distinct date once, in list order; after blanking, "" is added once if any day
    // has more than one presenter.
    for (int c=0; c<presenterCount; c++) {
        if (!presDate.contains( presenters.Presenters.get(c).PresentationDate)) {
          presDate.add(presenters.Presenters.get(c).PresentationDate);
        }
      System.out.println("presDate"+presDate.get(0));
    }

    ArrayList<Pres> arraylist = new ArrayList<Pres>(Arrays.<Pres>asList(pres));

    ListView myListView = (ListView) findViewById(R.id.presenter_by_day_list);


    ArrayAdapter<Pres> adapter = new ArrayAdapter<Pres>(getContext(), android.R.layout.simple_list_item_1, arraylist );

    // The rows are backed by presenters.Presenters itself, so the dates blanked there decide which
    // rows show a heading, and the position in onItemClick indexes the same list.
    myListView.setAdapter( new PresenterListRow(getContext(), 0,presenters.Presenters) );
    myListView.setSelector(R.drawable.list_selector);
    myListView.setDrawSelectorOnTop(false);

    ThreadFunction myFunc = new ThreadFunction() {
      @Override
      public void Function() {
      }
    };

    ThreadFunction endFunc = new ThreadFunction() {
      @Override
      public void Function() {

      }
    };

    try {
      new CloudThread().execute(myFunc, endFunc);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  public void setProgramType( PastMeetingType program )
  {
    Type = program;
  }
  /**
   * Holder for one presenter. compareTo treats every pair as equal, so ordering by date needs
   * DateComparator.
   */
  public static class Pres implements Comparable<Pres>{
    public String Name;
    public String Topic;
    public String Degree;
    public String Date;
    public Pres(String Name, String Topic, String Degree, String Date) {
      this.Name = Name;
      this.Topic = Topic;
      this.Degree = Degree;
      this.Date = Date;
    }

    /**
     * Orders by the Date text, ignoring case; a null Date throws from toUpperCase.
     */
    public static Comparator<Pres> DateComparator
            = new Comparator<Pres>() {
      public int compare(Pres pres1, Pres pres2) {

        String dateText1 = pres1.getDate().toUpperCase();
        String dateText2 = pres2.getDate().toUpperCase();

        return dateText1.compareTo(dateText2);

      }

    };

    public String getName() {
      return Name;
    }

    public void setName(String Name) {
      this.Name = Name;
    }

    public String getTopic() {
      return Topic;
    }

    public void setTopic(String Topic) {
      this.Topic = Topic;
    }

    public String getDegree() {
      return Degree;
    }

    public void setDegree(String Degree) {
      this.Degree = Degree;
    }

    public String getDate() {
      return Date;
    }

    public void setDate(String Date) {
      this.Date = Date;
    }

    @Override
    public int compareTo(Pres another) {
      return 0;
    }
  }

  /**
   * Adapter that inflates a new presenter_list_by_day_item row for every position, without reusing
   * convertView, and writes the outer view's presentationDate, date and formattedDate fields as it
   * goes.
   */
  class PresenterListRow extends ArrayAdapter<PresenterInfo> {

    private final Map<String, String> drawableUrlMap = new HashMap<String, String>();
    CloudDrawableManager mDrawables = CloudDrawableManager.getInstance();
    private String imageName;

    public PresenterListRow(Context context, int textViewResourceId,
                            List<PresenterInfo> objects) {
      super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // The first pattern reads stored dates such as "03/04/2014"; the second turns them into a
      // day heading, so in an English locale that date is shown, after upper-casing, as "TUESDAY,
      // MARCH 4 " with a trailing space.
      SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
      SimpleDateFormat formatter2 = new SimpleDateFormat("EEEEEE, MMMM d ");
      RelativeLayout l = (RelativeLayout) CloudViewUtils.inflateView((CloudActivity) getContext(), R.layout.presenter_list_by_day_item);

      PresenterInfo data = getItem(position);

      presentationDate = data.PresentationDate;
      System.out.println("presentationDate::::"+presentationDate);

      try {
        // A blank date, which bindUI leaves on every row but the first of each day, is not parsed;
        // formattedDate keeps its last value, but for that row the heading is hidden below.
        if (!presentationDate.equalsIgnoreCase("")) {
          date = formatter.parse(presentationDate);
          formattedDate = formatter2.format(date);
          formattedDate = formattedDate.toUpperCase();
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }

      l.setBackgroundResource(R.drawable.list_item_selector_special);

      System.out.println("data.PresentationDate "+data.PresentationDate+",,,formattedDate"+ formattedDate);
      TextView presDateText = (TextView) l.findViewById(R.id.presenter_by_day_date);

      if (data.PresentationDate.equals("")) {
        presDateText.setVisibility(View.GONE);
      } else {
        presDateText.setVisibility(View.VISIBLE);
        presDateText.setText(formattedDate);
      }
      TextView presTime = (TextView) l.findViewById(R.id.presenter_by_day_time);
      // The time is set only when present; a blank time leaves the layout's own text in place.
      if (data.PresentationTime.equals("")) {
        System.out.println("data.PresentationTime: NULL");
      }else if (!data.PresentationTime.equals("")) {
        System.out.println("data.PresentationTime::::::::::::::"+data.PresentationTime);
        presTime.setText(data.PresentationTime);
      }

      try {
        TextView topic_text = (TextView) l.findViewById(R.id.presenter_by_day_topic);
        String topic = data.Topic.trim();
        // Topics over 75 characters are cut to 75 and get "...", so an 80-character topic is shown
        // as 78 characters; a null Topic throws from trim and is caught, which leaves the layout's
        // own text.
        if ( topic.length() > 75 ){
          topic = topic.substring( 0, 75 );
          topic_text.setText( topic + "..." );

        } else {
          topic_text.setText( topic );
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
      TextView t = (TextView) l.findViewById(R.id.presenter_by_day_name);

      // A blank MiddleName is skipped so the name reads "First Last Degree" without a double
      // space.
      if (data.MiddleName.equals("")) {
        t.setText(data.FirstName + " " +
                data.LastName + " " +
                data.Degree);
      } else {
        t.setText(data.FirstName + " " +
                data.MiddleName + " " +
                data.LastName + " " +
                data.Degree);
      }

      return l;
    }

  }

  /**
   * Canonical paths resolve "..", symbolic links and doubled slashes before the prefix test, and
   * the added separator keeps a sibling folder such as "assets2" from matching "assets". A path
   * equal to the base itself returns false.
   */
  private static boolean isInsideFolder(File base, File file) throws IOException {
    String basePath = base.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }

  /**
   * Builds a file URI for pdfFileName plus ".pdf" in the fixed assets folder and asks an installed
   * viewer to open it as application/pdf. NEW_TASK lets the start work from a context that is not
   * an activity, and a missing viewer shows a toast instead of throwing.
   */
  private void openPDFDoc(String pdfFileName) {
    File file = new File("/sdcard/com.zalsafen.ards/assets/" + pdfFileName + ".pdf");
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
    try {
      getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(getContext(), "No application found to view pdf", Toast.LENGTH_LONG).show();
    }
  }

  /*
   * Called when this view is being unloaded.
   * */
  @Override
  public void onUnload() {
  }

  /**
   * Repeated percentages are ignored. Each change moves the bar to the reported value.
   */
  @Override
  public void onProgress( int nPercantage )
  {
    // Depends on mPdfLoading, which exists only between onItemClick creating it and onFinished
    // clearing it.
    if( oldPercentage != nPercantage ){
        mPdfLoading.setProgress(nPercantage);
        Log.d("PDFDownload",  String.valueOf(nPercantage) + "%");
    }

    oldPercentage = nPercantage;
  }

  /**
   * The dialog closes for every result. The file opens only when result is 1; a failure is shown.
   */
  @Override
  public void onFinished( Long result, byte[] mDownloadedData,
                          Exception mError ) {
    mPdfLoading.cancel();
    mPdfLoading = null;

    if (result == 1) {
      try {
        Log.d("PDFDownload", " Completed");

        // The stored name loses ".pdf" because openPDFDoc appends it again, so "talk.pdf" opens
        // ".../assets/talk.pdf".
        openPDFDoc(mFileName.replace(".pdf", ""));

      } catch (Exception ex) {
        CloudViewUtils.showAlertBox(getContext(), ex.getLocalizedMessage());
      }
    } else {
      // The failed download leaves only the empty file made before it.
      new File("/sdcard/com.zalsafen.ards/assets/" + mFileName).delete();
      if (mError != null)
        CloudViewUtils.showAlertBox(getContext(), mError.getLocalizedMessage());
    }
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, View view, final int position,
                          long id) {
    PresenterInfo data = presenters.Presenters.get(position);
    // The URL and the derived mFileName are kept in fields because onFinished needs the file name
    // after the download ends.
    pdfUrl = data.PdfUrl;

    try {
      if (!SessionManager.hasNetwork) {
        Toast.makeText(getContext(),"Connection error! Please connect to internet to retrieve download content", Toast.LENGTH_SHORT).show();
      } else {
        // Strip the server prefix to get the local file name
        mFileName = pdfUrl.replaceAll("http://conference-host.example/conference/UserImages/1-ARDS/", "");
        String mPath = "/sdcard/com.zalsafen.ards/assets/";
        String filePath = String.format("%s/%s", mPath, mFileName);
        // mPath already ends in "/", so filePath holds a doubled slash that canonicalization
        // removes; a name that resolves outside the folder makes the tap return before any dialog
        // or file is created.
        if (!isInsideFolder(new File(mPath), new File(filePath))) {
          return;
        }

        mPdfLoading = new ProgressDialog(getContext());
        mPdfLoading.setMessage("Download in progress...");
        mPdfLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPdfLoading.setCancelable(false);
        if (!pdfUrl.equals("")) {
          mPdfLoading.show();
        }
        File file1 = new File(mPath);
        if (!file1.exists()) {
          file1.mkdirs();
        }

        // Any old copy is replaced by a new empty file before the download writes to filePath; a
        // failure to create it is only printed.
        File file = new File(filePath);
        try {
          if (file.exists()) {
            file.delete();
          }
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }

        // This view is passed as the ICloudDownloadListener, whose onProgress and onFinished are
        // implemented in this class.
        CloudContentDownloader downloader = new CloudContentDownloader(this,
                true, filePath);
        try {
          downloader.execute(pdfUrl);
        } catch (Exception e) {
          CloudViewUtils.showAlertBox(getContext(), e.getLocalizedMessage());
        }
      }
    } catch (Exception ex) {
      // An IOException from isInsideFolder, or any other failure in this method, ends in an alert
      // box.
      CloudViewUtils.showAlertBox( getContext(), ex.getLocalizedMessage() );
      ex.printStackTrace();
    }
  }


}
