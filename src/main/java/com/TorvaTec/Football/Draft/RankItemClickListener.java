/*
 * Gives a tapped player in the ranking list the rank chosen on the spinner. The rank is the
 * spinner's selection plus one, capped at 249. When the shift box is checked, players already at
 * that rank or above are first moved to consecutive ranks starting one higher. The spinner then
 * moves to the new rank and the status filter is applied again.
 */
package com.TorvaTec.Football.Draft;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RankItemClickListener implements AdapterView.OnItemClickListener {

    RankItemClickListener(DraftRankActivity rankActivity)
    {
        this.rankActivity = rankActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        {
            // For example, spinner index 4 gives rank 5, and index 249 gives 250, which is capped
            // to 249.
            int rank = ((DraftRankActivity)this.rankActivity).draftSpinner.getSelectedItemPosition()+1;
            if (rank > 249)
            {
                rank = 249;
            }
            DraftPlayer selectedPlayer = ((DraftRankActivity)this.rankActivity).playerAdapter.getPlayer(position);

            if (((DraftRankActivity)this.rankActivity).shiftOthersCheckBox.isChecked())
            {
                // Re-rank every player ranked at this value, and higher, to the next value....
                List<DraftPlayer> players = new ArrayList<DraftPlayer>(((DraftRankActivity)this.rankActivity).draftModel.currentDraft.mapForList(4).values());
                Collections.sort(players, new DraftPlayerComparator(((DraftRankActivity)this.rankActivity).draftKey));

                // With rank 5, players scoring 5, 5 and 8 receive 6, 7 and 8 in comparator order,
                // and lower scores are left alone.
                int i = rank + 1;
                for(DraftPlayer player : players)
                {
                    if (player.getScore(((DraftRankActivity)this.rankActivity).draftKey, true) >= rank)
                    {
                        player.setScore(((DraftRankActivity)this.rankActivity).draftKey, i);
                        i++;
                    }
                }
            }

            // This is set after the shift, so the tapped player ends at rank even if the shift
            // renumbered it.
            selectedPlayer.setScore(((DraftRankActivity)this.rankActivity).draftKey, rank);
            ((DraftRankActivity)this.rankActivity).draftSpinner.setSelection(rank);
            ((DraftRankActivity)this.rankActivity).draftModel.setStatusFilter(((DraftRankActivity)this.rankActivity).selectedPosition);
        }
    }

    final DraftRankActivity rankActivity;
}
