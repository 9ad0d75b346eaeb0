/*
 * Animates changes in field rows by comparing counts of free spaces and workers taken before and
 * after a change. Before layout, each FieldHolder is read from its workers indicator; after
 * layout, building and plantation holders are read from their models. Both readings become
 * FieldHolderInfo objects. animateChange plays the occupation animation when the counts differ and
 * reports the change finished when it ends. pendingInfo and updateHolders track changes that are
 * waiting and running. The listener hears onUpdateFinished once all of them are done, and
 * onAddFinished after each add.
 */
package com.aldanor.costarica.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;

import com.aldanor.costarica.view.BuildingFieldHolder;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.costarica.view.PlantationFieldHolder;
import com.aldanor.costarica.view.WorkersIndicatorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationEndListener;

public class FieldsAnimator extends DefaultItemAnimator {
  private Listener listener;

  public FieldsAnimator(Listener listener) {
    this.listener = listener;
    // Durations are in milliseconds: 500 for adds and 700 for changes.
    setAddDuration(500);
    setChangeDuration(700);
  }

  private ArrayList<RecyclerView.ViewHolder> updateHolders = new ArrayList<>();
  private ArrayList<RecyclerView.ItemAnimator.ItemHolderInfo> pendingInfo = new ArrayList<>();

  @Override
  public RecyclerView.ItemAnimator.ItemHolderInfo recordPreLayoutInformation(
      RecyclerView.State state, RecyclerView.ViewHolder viewHolder,
      @RecyclerView.ItemAnimator.AdapterChanges int changeFlags,
      List<Object> payloads) {

    RecyclerView.ItemAnimator.ItemHolderInfo info = getFieldPreInfo(viewHolder);

    // Only changed items are queued. animateChange removes the same object again, which is how
    // onChangeFinished knows whether changes are still outstanding.
    if (changeFlags == RecyclerView.ItemAnimator.FLAG_CHANGED) {
      this.pendingInfo.add(info);
    }

    // Field infos take the view's bounds too, which move and disappear animations start from.
    return info == null ? super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
        : info.setFrom(viewHolder);
  }

  private RecyclerView.ItemAnimator.ItemHolderInfo getFieldPreInfo(
      RecyclerView.ViewHolder viewHolder) {
    FieldHolderInfo info = null;
    if (viewHolder instanceof FieldHolder) {
      FieldHolder fieldHolder = (FieldHolder) viewHolder;
      WorkersIndicatorView indicator = fieldHolder.getWorkersIndicator();
      // The indicator's offset counts as free spaces and the rest of workerCount as workers, so
      // offset 1 with workerCount 3 gives 1 free space and 2 workers.
      info = new FieldHolderInfo(indicator.offset,
          indicator.workerCount - indicator.offset);
    }
    return info;
  }

  @Override
  public RecyclerView.ItemAnimator.ItemHolderInfo recordPostLayoutInformation(
      RecyclerView.State state, RecyclerView.ViewHolder viewHolder) {

    RecyclerView.ItemAnimator.ItemHolderInfo info = getFieldPostInfo(viewHolder);
    return info == null ? super.recordPostLayoutInformation(state, viewHolder) : info.setFrom(viewHolder);
  }

  private RecyclerView.ItemAnimator.ItemHolderInfo getFieldPostInfo(
      RecyclerView.ViewHolder viewHolder) {
    FieldHolderInfo info = null;
    if (viewHolder instanceof BuildingFieldHolder) {
      BuildingFieldHolder buildingFieldHolder = (BuildingFieldHolder) viewHolder;
      info = new FieldHolderInfo(
          buildingFieldHolder.getModel().usedSpace,
          buildingFieldHolder.getModel().getWorkers());
    } else if (viewHolder instanceof PlantationFieldHolder) {
      PlantationFieldHolder planterFieldHolder = (PlantationFieldHolder) viewHolder;
      // A plantation that is not upgraded reads as 1 free space and 0 workers; an upgraded one
      // reads as 0 free spaces and 1 worker.
      int freeSpaces = planterFieldHolder.getModel().upgraded ? 0 : 1;
      int workers = freeSpaces == 1 ? 0 : 1;
      info = new FieldHolderInfo(freeSpaces, workers);
    } else {
      info = null;
    }
    return info;
  }

  @Override public boolean animateChange(RecyclerView.ViewHolder oldHolder,
      final RecyclerView.ViewHolder newHolder,
      RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
      RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
    this.pendingInfo.remove(preInfo);
    if (oldHolder instanceof FieldHolder) {
      FieldHolderInfo infoOld = (FieldHolderInfo) preInfo;
      FieldHolderInfo infoNew = (FieldHolderInfo) postInfo;
      // Example: 1 worker before and 3 after calls animateOccupation with 2. With equal counts the
      // change finishes at once, with no animation.
      if (infoOld.freeSpaces != infoNew.freeSpaces || infoOld.workers != infoNew.workers) {
        FieldHolder oldFieldHolder = (FieldHolder) oldHolder;
        final FieldHolder newFieldHolder = (FieldHolder) newHolder;

        oldFieldHolder.cancelAnimation();
        newFieldHolder.cancelAnimation();
        // Tracked until its animation ends, so that endAnimations can cancel it and
        // onChangeFinished waits for it.
        updateHolders.add(newFieldHolder);

        newFieldHolder.animateOccupation(infoNew.workers - infoOld.workers,
            new AnimationEndListener() {
              @Override public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                updateHolders.remove(newFieldHolder);
                dispatchChangeFinished(newFieldHolder, true);
              }
            });
      } else {
        dispatchChangeFinished(newHolder, true);
      }
    }
    // Returning false tells RecyclerView that nothing is left for runPendingAnimations; the finish
    // is reported through dispatchChangeFinished instead.
    return false;
  }

  @Override public void endAnimation(RecyclerView.ViewHolder item) {
    if (item instanceof FieldHolder) {
      ((FieldHolder) item).cancelAnimation();
      // Dropping the holder here keeps a cancelled animation from holding back the
      // onUpdateFinished check.
      updateHolders.remove(item);
    }
    super.endAnimation(item);
  }

  @Override public void endAnimations() {
    final java.util.ListIterator<RecyclerView.ViewHolder> it = updateHolders.listIterator();
    while (it.hasNext()) {
      FieldHolder item = (FieldHolder) it.next();
      item.cancelAnimation();
      it.remove();
    }
    super.endAnimations();
  }

  @Override public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
    super.onChangeFinished(item, oldItem);
    // Notify only once no change is pending or running any more.
    if (pendingInfo.isEmpty() && updateHolders.isEmpty() && !isRunning() && listener != null) {
      listener.onUpdateFinished();
    }
  }

  @Override public void onAddFinished(RecyclerView.ViewHolder item) {
    super.onAddFinished(item);
    if (listener != null) {
      listener.onAddFinished();
    }
  }

  @Override public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder,
      List<Object> payloads) {
    // Because the holder is always reused, RecyclerView passes the same holder as both old and new
    // to animateChange.
    return true;
  }

  public interface Listener {
    void onAddFinished();

    void onUpdateFinished();
  }

  class FieldHolderInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
    int freeSpaces;
    int workers;

    FieldHolderInfo(int freeSpaces, int workers) {
      this.freeSpaces = freeSpaces;
      this.workers = workers;
    }
  }
}
