/*
 * Builds skeleton layouts from clipped Boxes, each passed through shimmerEffect: a composer row, a
 * horizontal list of story cards and a post outline. storiesShimmer hands storyCardShimmer to
 * LazyRow as the per-item content, so those two work as a pair. The composer and post outlines
 * stand alone.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$ShimmerKt` {
  internal val composerShimmer: @Composable () -> Unit = {
    Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
      Box(modifier = Modifier.size(40.dp).clip(CircleShape).shimmerEffect())
      Spacer(modifier = Modifier.width(10.dp))
      // weight(1f) works here because this runs in the Row's scope, and it gives the bar all the
      // width left after the 40 dp circle and 10 dp spacer. For a 360 dp row, that is 360 - 28
      // padding - 50 = 282 dp.
      Box(modifier = Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(20.dp)).shimmerEffect())
    }
  }
  /**
   * The horizontal content padding keeps the first and last cards 12 dp from the edges, while
   * spacedBy adds 8 dp only between cards.
   */
  internal val storiesShimmer: @Composable () -> Unit = {
    LazyRow(
      contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
      // Five placeholder cards
      items(5, itemContent = storyCardShimmer)
    }
  }
  /**
   * The Int item index is ignored, so all five cards are identical. The field is declared after
   * storiesShimmer but is only read when the LazyRow builds its items, and by then every field of
   * the object is initialized.
   */
  internal val storyCardShimmer: @Composable LazyItemScope.(Int) -> Unit = {
    Box(modifier = Modifier.width(105.dp).height(170.dp).clip(RoundedCornerShape(16.dp)).shimmerEffect())
  }
  /**
   * The header row is 42 dp tall, because the circle outgrows the two stacked bars (14 + 6 + 10 =
   * 30 dp). The full stack is 42 + 14 + 16 + 8 + 16 + 14 + 200 = 310 dp, plus 28 dp of padding,
   * for 338 dp.
   */
  internal val postShimmer: @Composable () -> Unit = {
    Column(modifier = Modifier.padding(14.dp)) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(42.dp).clip(CircleShape).shimmerEffect())
        Spacer(modifier = Modifier.width(10.dp))
        Column {
          Box(modifier = Modifier.width(140.dp).height(14.dp).clip(RoundedCornerShape(4.dp)).shimmerEffect())
          Spacer(modifier = Modifier.height(6.dp))
          Box(modifier = Modifier.width(80.dp).height(10.dp).clip(RoundedCornerShape(4.dp)).shimmerEffect())
        }
      }
      Spacer(modifier = Modifier.height(14.dp))
      // The first text bar spans the full width and the second stops at 220 dp, so the two lines
      // end at different points.
      Box(modifier = Modifier.fillMaxWidth().height(16.dp).clip(RoundedCornerShape(4.dp)).shimmerEffect())
      Spacer(modifier = Modifier.height(8.dp))
      Box(modifier = Modifier.width(220.dp).height(16.dp).clip(RoundedCornerShape(4.dp)).shimmerEffect())
      Spacer(modifier = Modifier.height(14.dp))
      Box(modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(12.dp)).shimmerEffect())
    }
  }
}
