/*
 * Builds the episode picker for one playlist. From the detail's counts and category it chooses
 * either a numbered grid or a named list, writes a title and splits the episodes into ranges shown
 * by an EpisodeRangeView. The constructor cleans the raw strings, then initViews picks the mode;
 * setupGrid and setupList both call buildRanges, which registers this view as the range listener.
 * Choosing a range rewrites the grid adapter's bounds through onRangeChecked, while taps go to the
 * two click listeners, which share selectedEpisode, the adapters and episodeListener through
 * package fields.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.ChannelInfo2;
import com.nortator.tvmgr.data.PlaylistDetail;
import com.nortator.tvmgr.utils.Logger;

import java.util.List;

public class EpisodesView extends RelativeLayout
  implements EpisodeRangeView.OnRangeCheckedListener
{
  private static final int DEFAULT_VALUE = 1;
  static final String TAG = EpisodesView.class.getSimpleName();
  private TextView titleView;
  private RelativeLayout emptyView;
  private EpisodeRangeView episodeRangeView;
  private GridView gridView;
  private ListView listView;
  private TextView nameText;
  private View rootView;
  private RelativeLayout gridContainer;
  private RelativeLayout listContainer;

  /**
   * Number of episodes the grid and ranges cover; set by initViews before buildRanges reads it.
   */
  private int episodeCount = 1;
  /**
   * Episodes per range, 50 or 100, chosen in buildRanges.
   */
  private int rangeSize;
  private int rangeCount = 1;
  private String separator = "-";
  private String category;
  private List<ChannelInfo2> episodeList;
  private PlaylistDetail info;
  private String[] ranges;
  /**
   * Must be set through setListener before any episode tap, since both click listeners call it
   * directly.
   */
  OnEpisodeSelectListener episodeListener;
  /**
   * Selected episode number as text, compared with each cell's number to pick the highlight; while
   * null no cell matches.
   */
  String selectedEpisode;
  Context context;
  private String nowEpisodes;
  private String totalEpisodes;
  private String totalFormat;
  /** 排序标记位,1则升序,0则降序 */
  private String sortFlag;
  /**
   * Created only by setupGrid, so it stays null in list mode; setCurrentEpisode tests for that.
   */
  EpisodeGridAdapter gridAdapter;
  /**
   * Created only by setupList, so it stays null in grid mode.
   */
  EpisodeListAdapter listAdapter;
  Handler handler = new EpisodesHandler(this);

  public EpisodesView(Context paramContext, PlaylistDetail paramPlaylistDetail) {
	super(paramContext);
	titleView = null;
	context = paramContext;
	info = paramPlaylistDetail;
	nowEpisodes = info.getNowEpisodes();
	totalEpisodes = info.getEpisodes();
	category = info.getCategory();
	sortFlag = info.getIsEnd();

	Logger.log(TAG, "nowEpisodes:" + nowEpisodes + "\ttotalEpisodes:" + totalEpisodes + "\tcategory:" + category);
	// Empty or "0" counts become "1", so the later Integer.valueOf calls and range math always see
	// at least one episode.
	if (nowEpisodes.equals("") || nowEpisodes.equals("0")) {
	  nowEpisodes = "1";
	}
	if (totalEpisodes.equals("") || totalEpisodes.equals("0")) {
	  totalEpisodes = "1";
	}

	// When the current and total counts match, e.g. both "24", the sort flag is forced to "1",
	// ascending, whatever getIsEnd returned.
	if (!nowEpisodes.equals("") && !totalEpisodes.equals("") && nowEpisodes.equals(totalEpisodes)) {
	  sortFlag = "1";
	}

	// An empty category becomes "0", which falls to the default grid branch.
	if (category.equals("")) {
	  category = "0";
	}
	initViews();
  }

  private void initViews() {
	this.rootView = LayoutInflater.from(this.context).inflate(R.layout.video_episodes, null);
	this.titleView = ((TextView)this.rootView.findViewById(R.id.tv_video_episodes));
	this.episodeRangeView = ((EpisodeRangeView)this.rootView.findViewById(R.id.view_erv));
	this.gridView = ((GridView)this.rootView.findViewById(R.id.gv_episodes));
	this.gridContainer = ((RelativeLayout)this.rootView.findViewById(R.id.rel_gridview));
	this.listContainer = ((RelativeLayout)this.rootView.findViewById(R.id.rel_listview));
	this.nameText = ((TextView)this.rootView.findViewById(R.id.tv_name));
	this.listView = ((ListView)this.rootView.findViewById(R.id.lv_episodes));
	this.emptyView = ((RelativeLayout)this.rootView.findViewById(R.id.rel_lv_empty));

	// The video list gives the count for most categories and the rows in list mode.
	this.episodeList = this.info.getVideoList();
	// The category must be a decimal integer string; categories 11 and 16 use the list, every
	// other value uses the grid.
	switch (Integer.valueOf(this.category).intValue())
	{
	case 1:
	  this.episodeCount = 1;
	  this.totalFormat = this.context.getString(R.string.video_total_episodes);
	  this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount) }));
	  setupGrid();
	  break;
	case 2:
	  // When the counts match, the total is used and shown; otherwise the count is the larger of
	  // nowEpisodes and the list size, e.g. now "10", a list of 12 and total "20" give 12 and a
	  // title with 12 and 20.
	  if (this.nowEpisodes.equals(this.totalEpisodes)) {
		this.episodeCount = Integer.valueOf(this.totalEpisodes).intValue();
		this.totalFormat = this.context.getString(R.string.video_total_episodes);
		this.titleView.setText(String.format(this.totalFormat, new Object[] { this.totalEpisodes }));
	  } else {
		if (Integer.valueOf(this.nowEpisodes).intValue() < this.episodeList.size())
		  this.episodeCount = this.episodeList.size();
		else {
		  this.episodeCount = Integer.valueOf(this.nowEpisodes).intValue();
		}
		this.totalFormat = this.context.getString(R.string.video_update_total_episodes);
		this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount), this.totalEpisodes }));
	  }
	  setupGrid();
	  break;
	case 5:
	  // Same larger-of rule; the title adds the total through the update format only when sortFlag
	  // is not "1".
	  this.episodeCount = (Integer.valueOf(this.nowEpisodes).intValue() < this.episodeList.size() ? this.episodeList.size() : Integer.valueOf(this.nowEpisodes).intValue());
	  if (this.sortFlag.equals("1")) {
		this.totalFormat = this.context.getString(R.string.video_total_episodes);
		this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount) }));
	  } else {
		this.totalFormat = this.context.getString(R.string.video_update_total_episodes);
		this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount), this.totalEpisodes }));
	  }
	  setupGrid();
	  break;
	case 9:
	  this.episodeCount = this.episodeList.size();
	  this.totalFormat = this.context.getString(R.string.video_total_episodes);
	  this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount) }));
	  setupGrid();
	  break;
	case 11:
	  this.episodeCount = this.episodeList.size();
	  // The title shows the first entry's number; with no entries the list's empty view is set
	  // instead and the title keeps its layout text.
	  this.totalFormat = this.context.getString(R.string.video_update_period);
	  if (this.episodeCount > 0) {
		Logger.log(TAG, ((ChannelInfo2)this.episodeList.get(0)).getNumber());
		this.titleView.setText(String.format(this.totalFormat, new Object[] { ((ChannelInfo2)this.episodeList.get(0)).getNumber() }));
	  } else {
		this.listView.setEmptyView(this.emptyView);
	  }
	  setupList();
	  break;
	case 16:
	  this.episodeCount = this.episodeList.size();
	  // Like the previous case when empty, but with entries the title shows counts chosen by
	  // sortFlag.
	  if (this.episodeCount > 0) {
		if (this.sortFlag.equals("1")) {
		  this.totalFormat = this.context.getString(R.string.video_total_episodes);
		  this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount) }));
		} else {
		  this.totalFormat = this.context.getString(R.string.video_update_total_episodes);
		  this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount), this.totalEpisodes }));
		}
	  }
	  else {
		this.listView.setEmptyView(this.emptyView);
	  }
	  setupList();
	  break;
	default:
	  // Any other category, including the "0" from an empty one, counts the list, with a floor of
	  // 1.
	  if (this.episodeList.size() > 0)
	    this.episodeCount = this.episodeList.size();
	  else {
		this.episodeCount = 1;
	  }
	  this.totalFormat = this.context.getString(R.string.video_total_episodes);
	  this.titleView.setText(String.format(this.totalFormat, new Object[] { Integer.valueOf(this.episodeCount) }));
	  setupGrid();
	  break;
	}
  }

  private void setupGrid()
  {
    // Only one container shows at a time; the grid adapter starts on ranges[0], the first range
    // after any reversal, e.g. "120-101" for 120 episodes in descending order.
    this.gridContainer.setVisibility(View.VISIBLE);
    this.listContainer.setVisibility(View.GONE);
    buildRanges();
    this.gridAdapter = new EpisodeGridAdapter(this.ranges[0], this.sortFlag);
    this.gridView.setAdapter(this.gridAdapter);
    this.gridView.setOnItemClickListener(new EpisodeGridClickListener(this));
  }

  private void setupList()
  {
    this.gridContainer.setVisibility(View.GONE);
    this.listContainer.setVisibility(View.VISIBLE);
    // Ranges are still built and shown in list mode, though onRangeChecked skips categories 11 and
    // 16, so choosing one changes nothing there.
    buildRanges();
    this.nameText.setText(this.info.getName());
    this.listAdapter = new EpisodeListAdapter(this.episodeList);
    this.listView.setAdapter(this.listAdapter);
    this.listView.setOnItemClickListener(new EpisodeListClickListener(this));
  }

  // Splits the episodes into "start-end" ranges for the range selector, reversed when sorted descending
  private void buildRanges()
  {
    // Counts of 300 and above get ranges of 100, since 300 / 100 is 3; fewer get 50, e.g. 299 /
    // 100 is 2.
    if (this.episodeCount > 100) {
      if (this.episodeCount / 100 <= 2)
        this.rangeSize = 50;
      else
        this.rangeSize = 100;
    }
    else
      this.rangeSize = 50;

    // A count that fits one range gives a single entry, "1-40" ascending or "40-1" otherwise.
    if (this.episodeCount <= this.rangeSize)
    {
      this.rangeCount = 1;
      this.ranges = new String[this.rangeCount];
      if (this.sortFlag.equals("1")) {
        this.ranges[0] = "1" + this.separator + this.episodeCount;
      } else {
        this.ranges[0] = this.episodeCount + this.separator + "1";
      }
    }
    else {
      // Ceiling division: 120 with size 50 gives 3 ranges, 100 with size 50 gives 2.
      if (this.episodeCount % this.rangeSize == 0)
        this.rangeCount = this.episodeCount / this.rangeSize;
      else
        this.rangeCount = this.episodeCount / this.rangeSize + 1;
      this.ranges = new String[this.rangeCount];

      int rangeStart = 1;
      // Ascending for 120: "1-50", "51-100", then the last range ends at the count, "101-120".
      if (this.sortFlag.equals("1")) {
        for (int k = 0; k < this.rangeCount; k++) {
          if (k == this.rangeCount - 1) {
            this.ranges[k] = (rangeStart + this.separator + this.episodeCount);
          } else {
            this.ranges[k] = (rangeStart + this.separator + (rangeStart + this.rangeSize - 1));
            rangeStart += this.rangeSize;
          }
        }
      } else {
        // Descending first builds each range high to low in rising order, "50-1", "100-51",
        // "120-101", then reverses the array so the highest range comes first.
        for (int k = 0; k < this.rangeCount; k++) {
          if (k == this.rangeCount - 1) {
            this.ranges[k] = (this.episodeCount + this.separator + rangeStart);
          } else {
            this.ranges[k] = ((this.rangeSize + rangeStart - 1) + this.separator + rangeStart);
            rangeStart += this.rangeSize;
          }
        }
        reverseArray(this.ranges);
      }
    }
    // This view is registered as the range view's OnRangeCheckedListener each time ranges are
    // built.
    this.episodeRangeView.setRanges(this.ranges);
    this.episodeRangeView.setListener(this);
  }

  public void setCurrentEpisode(int episodeNo)
  {
    // Exactly one adapter exists, since every category calls either setupGrid or setupList; the
    // grid matches by number text, the list by index, so episode 3 selects row 2.
    if (this.gridAdapter != null)
    {
      this.selectedEpisode = ""+episodeNo;
      this.gridAdapter.notifyDataSetChanged();
    }
    if (this.listAdapter != null)
    {
      this.listAdapter.setSelected(episodeNo - 1);
      this.listAdapter.notifyDataSetChanged();
    }
  }

  private void reverseArray(String[] ranges)
  {
	int len = ranges.length;
	Object obj;
	
	if (len == 1 || len <= 1) return;
	// Swaps mirror pairs up to the middle; with 3 entries the first and last swap and the middle
	// stays.
	for(int i = 0;i < len / 2;i++){
		obj = ranges[i];
		ranges[i] = ranges[len-1-i];
		ranges[len-1-i] = ((String) obj);
	}
  }

  public void setListener(OnEpisodeSelectListener paramOnEpisodeSelectListener)
  {
    this.episodeListener = paramOnEpisodeSelectListener;
  }

  public View getContentView()
  {
    return this.rootView;
  }

  @Override
  public void onRangeChecked(RadioGroup paramRadioGroup, int paramInt)
  {
    // The checked button's label, such as "51-100", becomes the grid's new bounds; list categories
    // 11 and 16 are skipped because they have no grid adapter.
    RadioButton localRadioButton = (RadioButton)paramRadioGroup.findViewById(paramInt);
    if ((Integer.valueOf(this.category).intValue() != 11) && (Integer.valueOf(this.category).intValue() != 16))
    {
      this.gridAdapter.updateRange(localRadioButton.getText().toString(), this.sortFlag);
      this.gridAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Receives the chosen episode number, counted from 1, from either click listener.
   */
  public abstract interface OnEpisodeSelectListener
  {
    public abstract void onEpisodeSelected(int paramInt);
  }

  /**
   * Shows count consecutive episode numbers starting at start, counting up when sortOrder is "1"
   * and down otherwise; the bounds come from a "start-end" range string.
   */
  class EpisodeGridAdapter extends BaseAdapter
  {
    private int count = 1;
    private int start = 1;
    private int end = 1;
    private String sortOrder = "1";

    public EpisodeGridAdapter(String range, String sort)
    {
      parseRange(range, sort);
    }

    public void updateRange(String range, String sort)
    {
      parseRange(range, sort);
    }

    /**
     * Splits on the separator: "51-100" gives start 51, end 100, count 50, and "50-1" gives start
     * 50, end 1, count 50; a string without the separator keeps the old bounds and only updates
     * the order.
     */
    private void parseRange(String range, String sort)
    {
      int i =1;
      if (range.contains(EpisodesView.this.separator))
      {
        String[] arrayOfString = range.split(EpisodesView.this.separator);
        this.start = Integer.valueOf(arrayOfString[0]).intValue();
        this.end = Integer.valueOf(arrayOfString[1]).intValue();
        // Equal ends, as in "1-1", leave count at 1.
        if (Math.abs(this.end - this.start) > 0)
          i =1 + Math.abs(this.end - this.start);
        this.count = i;
      }
      this.sortOrder = sort;
      Logger.log(EpisodesView.TAG, "start:" + this.start + "\tend:" + this.end + "\tnumber:" + this.count + "\tsort:" + this.sortOrder);
    }

    @Override
    public int getCount()
    {
      return this.count;
    }

    @Override
    public Object getItem(int paramInt)
    {
      return Integer.valueOf(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      EpisodeGridHolder localEpisodeGridHolder;
      // Recycled cells keep their holder in the view tag, so the TextView is looked up only once
      // per cell.
      if (paramView == null)
      {
        localEpisodeGridHolder = new EpisodeGridHolder();
        paramView = LayoutInflater.from(EpisodesView.this.context).inflate(R.layout.video_episodes_gv_item, null);
        localEpisodeGridHolder.episodeText = ((TextView)paramView.findViewById(R.id.tv_episodes));
        paramView.setTag(localEpisodeGridHolder);
      }
      else
      {
        localEpisodeGridHolder = (EpisodeGridHolder)paramView.getTag();
      }
      // Position p shows start + p ascending or start - p descending, e.g. position 2 of "50-1"
      // shows 48; the cell matching selectedEpisode gets the selected background and colour, and
      // every other cell is reset because cells are recycled.
      if (this.sortOrder.equals("1"))
      {
        if (this.start + paramInt <= this.end)
          localEpisodeGridHolder.episodeText.setText(String.valueOf(this.start + paramInt));
        if (String.valueOf(this.start + paramInt).equals(EpisodesView.this.selectedEpisode))
        {
          localEpisodeGridHolder.episodeText.setBackgroundResource(R.drawable.corner_round_selected);
          localEpisodeGridHolder.episodeText.setTextColor(Color.parseColor("#1b9cff"));
        }
        else
        {
          localEpisodeGridHolder.episodeText.setBackgroundResource(R.drawable.corner_round_normal);
          localEpisodeGridHolder.episodeText.setTextColor(Color.parseColor("#353739"));
        }
      }
      else
      {
        if (this.start - paramInt >= this.end)
          localEpisodeGridHolder.episodeText.setText(String.valueOf(this.start - paramInt));
        if (String.valueOf(this.start - paramInt).equals(EpisodesView.this.selectedEpisode))
        {
          localEpisodeGridHolder.episodeText.setBackgroundResource(R.drawable.corner_round_selected);
          localEpisodeGridHolder.episodeText.setTextColor(Color.parseColor("#1b9cff"));
        }
        else
        {
          localEpisodeGridHolder.episodeText.setBackgroundResource(R.drawable.corner_round_normal);
          localEpisodeGridHolder.episodeText.setTextColor(Color.parseColor("#353739"));
        }
      }
      return paramView;
    }

    class EpisodeGridHolder
    {
      TextView episodeText;

      EpisodeGridHolder()
      {
      }
    }
  }

  /**
   * Lists each ChannelInfo2 with its number and name; selectedPosition -1 means no row is
   * highlighted until setSelected is called.
   */
  class EpisodeListAdapter extends BaseAdapter
  {
    private int selectedPosition = -1;
    private List<ChannelInfo2> episodes;

    public EpisodeListAdapter(List<ChannelInfo2> episodes)
    {
    	super();
        this.episodes = episodes;
   }

    @Override
    public int getCount()
    {
      return this.episodes != null ? this.episodes.size() : 0;
    }

    @Override
    public Object getItem(int paramInt)
    {
      return this.episodes.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    public void setSelected(int paramInt)
    {
      this.selectedPosition = paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        EpisodeListHolder localEpisodeListHolder;
        if (paramView == null)
        {
          localEpisodeListHolder = new EpisodeListHolder();
          paramView = LayoutInflater.from(EpisodesView.this.context).inflate(R.layout.video_episodes_lv_item, null);
          localEpisodeListHolder.layout = ((RelativeLayout)paramView.findViewById(R.id.rel_info));
          localEpisodeListHolder.timeText = ((TextView)paramView.findViewById(R.id.tv_time));
          localEpisodeListHolder.episodeNameText = ((TextView)paramView.findViewById(R.id.tv_name));
          paramView.setTag(localEpisodeListHolder);
        }
        else
        {
          localEpisodeListHolder = (EpisodeListHolder)paramView.getTag();
        }

        // Every row's background is set either way, so a recycled row does not keep an old
        // highlight.
        if (this.selectedPosition == paramInt)
          localEpisodeListHolder.layout.setBackgroundResource(R.drawable.corner_round_selected);
        else
          localEpisodeListHolder.layout.setBackgroundResource(R.drawable.corner_round_normal);
        if ((this.episodes != null) && (this.episodes.size() > 0) && (paramInt < this.episodes.size()))
        {
          ChannelInfo2 localChannelInfo2 = (ChannelInfo2)this.episodes.get(paramInt);
          // The number is shown with the 期 suffix appended.
          localEpisodeListHolder.timeText.setText(localChannelInfo2.getNumber()+"期");
          localEpisodeListHolder.episodeNameText.setText(localChannelInfo2.getName());
        }
        return paramView;
    }

    class EpisodeListHolder
    {
      RelativeLayout layout;
      TextView timeText;
      TextView episodeNameText;

      EpisodeListHolder()
      {
      }
    }
  }
}
