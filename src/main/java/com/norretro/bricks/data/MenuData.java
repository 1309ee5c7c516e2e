/*
 * Builds the list of daily tasks shown in the menu and the list of honors to display, backed by
 * the CSV tables in CsvResource and state saved through PreferencesUtils. dailyData either
 * rebuilds the saved task list or rolls a new one. A new roll keeps completed but unclaimed tasks,
 * picks task types the kept tasks do not use, pairs them with shuffled ranks, and caps the total
 * at four. It then saves the date and the task ids. Both paths finish by setting
 * Constant.redPoint.
 */
package com.norretro.bricks.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.constant.Constant;
import com.norretro.bricks.csv.DailyData;
import com.norretro.bricks.csv.HonorData;
import com.norretro.bricks.redcsv.ConvertUtil;
import com.norretro.bricks.res.CsvResource;
import com.norretro.bricks.utils.CalendarUtils;
import com.norretro.bricks.utils.FlurryUtils;

import java.util.HashMap;

public class MenuData {
	public static Array<DailyData> finalData;

	/**
	 * The saved list is reused when CalendarUtils.isCommon accepts the saved date and a task
	 * string exists. In every other case a new list is rolled and saved.
	 */
	public static Array<DailyData> dailyData() {

		finalData = new Array<DailyData>();
		Array<DailyData> initAllDailyData = initAllDailyData();

		if (CalendarUtils.isCommon(PreferencesUtils.getInstance().getCurrentDate())
				&& !PreferencesUtils.getInstance().getRenWu().equals("")) {
			String[] readDailyRenWu = readDailyRenWu();
			Array<String> oldRenwu = PreferencesUtils.getInstance().getOldRenwu();
			for (String string : readDailyRenWu) {
				for (DailyData data : initAllDailyData) {
					// A task counts as new only when its id is missing from the stored old-task
					// list.
					if (data.getDaily_id() == ConvertUtil.convertToInt(string, 0)) {
						if (oldRenwu.contains(string, false)) {
							data.newData = false;
						} else {
							data.newData = true;
						}
						finalData.add(data);
					}
				}
			}
		} else {
			// lastDate keeps saved tasks that reached their target but are unclaimed and resets
			// the others. saveOldRenwu then records the kept tasks as old.
			Array<DailyData> lastDate = lastDate();
			saveOldRenwu(lastDate);
			updateOldRenWuValue(initAllDailyData);
			Array<Integer> shuffleRenwuList = shuffleRenwuList(lastDate);
			Array<Integer> shuffleRank = shuffleRank();
			Array<DailyData> addData = new Array<DailyData>();

			for (int i = 0; i < 4; i++) {
				// Types and ranks are paired by index. The types carried over sit at the end of
				// shuffleRenwuList, and the showable check below skips their slots.
				int type = shuffleRenwuList.get(i);
				int rank = shuffleRank.get(i);
				// Every row matching the pair is added, so one slot can contribute several tasks
				// or none.
				for (DailyData data : initAllDailyData) {
					if (data.getDaily_type() == type && data.getDaily_rank() == rank) {
						boolean showable = true;
						for (DailyData dd : lastDate) {
							if (dd.getDaily_type() == data.getDaily_type()) {
								showable = false;
							}
						}
						if (showable) {
							data.newData = true;
							addData.add(data);
						}
					}
				}
			}
			// Keeps carried plus new tasks at four. Surplus new tasks of this roll move to
			// buchongItem.
			buchongItem.clear();
			// For example, 1 carried task and 5 new matches give removeNum 2, so the first two new
			// tasks go to buchongItem. With 3 new matches removeNum is 0.
			int removeNum = lastDate.size + addData.size - 4;
			for (int i = 0; i < removeNum; i++) {
				if (addData.size > 0) {
					buchongItem.add(addData.removeIndex(0));
				}
			}

			addData.addAll(lastDate);

			// Orders tasks from rank 3 down to rank 1. A task with any other rank is left out of
			// finalData.
			for (int rankS = 3; rankS >= 1; rankS--) {

				for (DailyData daily : addData) {
					if (daily.getDaily_rank() == rankS) {
						finalData.add(daily);
					}
				}
			}

			PreferencesUtils.getInstance().saveCurrentDate();
			Array<Integer> array = new Array<Integer>();
			for (DailyData data : finalData) {
				array.add(data.getDaily_id());
			}
			// Stored as space-separated ids, which readDailyRenWu splits back apart.
			PreferencesUtils.getInstance().saveRenWu(array.toString(" "));
			for (DailyData daily : addData) {
				FlurryUtils.daily("show_" + daily.getDaily_id());
			}
			for (DailyData daily : buchongItem) {
				FlurryUtils.daily("show_" + daily.getDaily_id());
			}
		}
		Constant.redPoint = false;
		// The red point shows when any listed task has reached its target count for its type and
		// its id is not yet in the finished list.
		for (DailyData da : finalData) {

			int num = PreferencesUtils.getInstance().getCurrentDateRenwu(da.getDaily_type() - 1);
			if (da.getDaily_achieve_num() <= num) {
				if (PreferencesUtils.getInstance().getAlreadyFinishTask().contains("" + da.getDaily_id(), false)) {

				} else {
					Constant.redPoint = true;
				}

			}
		}
		return finalData;
	}

	private static void updateOldRenWuValue(Array<DailyData> initAllDailyData) {
		Array<String> array = PreferencesUtils.getInstance().getOldRenwu();
		Array<Integer> array2 = new Array<Integer>();
		// array2 collects both the ids and the types of the old tasks. Each of the values 1 to 5
		// missing from it gets its saved counter reset.
		for (String s : array) {
			int id = ConvertUtil.convertToInt(s, 0);
			array2.add(id);
			DailyData dailyData = CsvResource.dailyDataHashMap.get(id);
			if (dailyData == null) {
				continue;
			}
			array2.add(dailyData.getDaily_type());
		}

		for (int i = 1; i <= 5; i++) {
			if (!array2.contains(i, false)) {
				PreferencesUtils.getInstance().saveCurrentDateRenwu(0, i - 1, 2);
			}
		}
	}

	private static Array<Integer> shuffleRank() {
		Array<Integer> result = new Array<Integer>();
		Array<Integer> source = new Array<Integer>();
		for (int i = 1; i <= 3; i++) {
			source.add(i);
		}
		for (int i = 0; i < 3; i++) {
			// The first three entries are 1, 2 and 3 in random order. The fourth entry is 1 to 3,
			// for example [2, 3, 1, 2].
			result.add(source.removeIndex(MathUtils.random(source.size - 1)));
		}
		result.add(MathUtils.random(2) + 1);
		return result;
	}

	private static Array<Integer> shuffleRenwuList(Array<DailyData> lastData) {
		Array<Integer> dailyRenwuType = getDailyRenwuType();

		for (DailyData data : lastData) {
			dailyRenwuType.removeValue(data.getDaily_type(), false);
		}
		// Draws 4 minus the carried count of unused types, then appends the carried types. With 1
		// carried task this gives three new types plus one carried type.
		Array<Integer> shuffle = getShuffle(dailyRenwuType, lastData.size);
		for (DailyData data : lastData) {
			shuffle.add(data.getDaily_type());
		}
		return shuffle;
	}

	/**
	 * Gets the daily renwu type.
	 *
	 * @return the daily renwu type
	 */
	private static Array<Integer> getDailyRenwuType() {
		Array<DailyData> initAllDailyData = initAllDailyData();
		Array<Integer> result = new Array<Integer>();
		for (DailyData data : initAllDailyData) {
			// Keeps each distinct type once, in table order.
			if (!result.contains(data.getDaily_type(), true)) {
				result.add(data.getDaily_type());
			}
		}
		return result;
	}

	private static void saveOldRenwu(Array<DailyData> lastDate) {
		// The old list is cleared first, so it only ever holds the tasks carried from the latest
		// roll.
		PreferencesUtils.getInstance().saveOldRenwu("");
		PreferencesUtils instance = PreferencesUtils.getInstance();
		for (DailyData data : lastDate) {
			instance.addOldRenwu(data.getDaily_id());
			data.newData = false;
		}

	}

	/**
	 * Gets the shuffle.
	 *
	 * @param dailyRenwuType
	 *            the daily renwu type
	 * @param size
	 *            the size
	 * @return the shuffle
	 */
	private static Array<Integer> getShuffle(Array<Integer> dailyRenwuType, int size) {
		Array<Integer> result = new Array<Integer>();
		// The source must hold at least 4 - size types, and each draw removes its type so that no
		// type repeats.
		for (int i = 0; i < 4 - size; i++) {
			result.add(dailyRenwuType.removeIndex(MathUtils.random(dailyRenwuType.size - 1)));
		}
		return result;
	}

	/**
	 * Inits the all daily data.
	 *
	 * @return the array
	 */
	private static Array<DailyData> initAllDailyData() {
		Array<DailyData> dailyData = CsvResource.dailyData;
		// Loads the daily table on first use. lastDate reads CsvResource.dailyData directly and
		// does not trigger this load.
		if (CsvResource.dailyData == null) {
			CsvResource.readDailyData();
			dailyData = CsvResource.dailyData;
		}
		return dailyData;
	}

	/**
	 * Last date.
	 *
	 * @return the array
	 */
	public static Array<DailyData> lastDate() {
		Array<DailyData> result = new Array<DailyData>();
		Array<DailyData> daily = CsvResource.dailyData;
		String[] readDailyRenWu = readDailyRenWu();
		for (String s : readDailyRenWu) {
			for (DailyData data : daily) {
				if (data.getDaily_id() == ConvertUtil.convertToInt(s, 0)) {
					int type = data.getDaily_type();
					int num = PreferencesUtils.getInstance().getCurrentDateRenwu(type - 1);
					// A task that reached its target and is still unclaimed is carried over.
					// Otherwise its type counter is reset and its id is removed from the finished
					// list.
					if (data.getDaily_achieve_num() <= num) {
						if (!PreferencesUtils.getInstance().getAlreadyFinishTask().contains("" + data.getDaily_id(),
								false)) {
							result.add(data);
						} else {
							PreferencesUtils.getInstance().saveCurrentDateRenwu(0, type - 1, 2);
							PreferencesUtils.getInstance().removeAlreadyFinishTask("" + data.getDaily_id());
						}
					} else {
						PreferencesUtils.getInstance().saveCurrentDateRenwu(0, type - 1, 2);
						PreferencesUtils.getInstance().removeAlreadyFinishTask("" + data.getDaily_id());
					}
				}
			}
		}
		return result;
	}

	private static String[] readDailyRenWu() {
		String renWu = PreferencesUtils.getInstance().getRenWu();
		return renWu.split(" ");
	}

	/**
	 * Gets the not use type.
	 *
	 * @return the not use type
	 */
	public static DailyData getNotUseType() {
		String renWu = PreferencesUtils.getInstance().getRenWu();
		Array<Integer> dailyRenwuType = getDailyRenwuType();

		String[] split = renWu.split(" ");
		// Returns null only when splitting the saved string yields no parts.
		if (split.length <= 0) {
			return null;
		}
		HashMap<Integer, DailyData> dailyDataHashMap = CsvResource.dailyDataHashMap;
		for (String string : split) {
			DailyData used = dailyDataHashMap.get(ConvertUtil.convertToInt(string, 0));
			if (used == null) {
				continue;
			}
			dailyRenwuType.removeValue(used.getDaily_type(), false);
		}

		// Uses the first type that no saved task uses, and falls back to type 1 when all types are
		// taken.
		int type = 1;
		if (dailyRenwuType.size > 0) {
			type = dailyRenwuType.get(0);
		}
		Integer rank = shuffleRank().get(0);
		Array<DailyData> initAllDailyData = initAllDailyData();
		for (DailyData data : initAllDailyData) {
			if (data.getDaily_type() == type && data.getDaily_rank() == rank) {
				data.newData = true;
				return data;
			}
		}
		// When no row matches the chosen type and rank, the first table row is returned with its
		// newData flag unchanged.
		return initAllDailyData.get(0);
	}

	/**
	 * Holds the surplus new tasks of the latest roll and is cleared at the start of each roll.
	 */
	private static Array<DailyData> buchongItem = new Array<DailyData>();

	/**
	 * Show data.
	 *
	 * @return the array
	 */
	public static Array<HonorData> showData() {
		Array<HonorData> honorData = CsvResource.honorData;
		Array<HonorData> t1Data = new Array<HonorData>();
		Array<HonorData> t2Data = new Array<HonorData>();

		for (HonorData data : honorData) {
			if (data.getHonor_type() == 1) {
				t1Data.add(data);
			} else if (data.getHonor_type() == 2) {
				t2Data.add(data);
			}
		}

		Array<HonorData> result = new Array<HonorData>();

		// Only the first type 1 honor not yet achieved is shown, in table order. All type 2 honors
		// follow it.
		for (HonorData data : t1Data) {
			if (!PreferencesUtils.getInstance().getAlreadyAchieve().contains("" + data.getHonor_id(), false)) {
				result.add(data);
				break;
			}
		}
		result.addAll(t2Data);
		return result;
	}

}
