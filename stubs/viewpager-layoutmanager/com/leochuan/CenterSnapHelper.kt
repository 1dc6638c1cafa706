// Stand-in for CenterSnapHelper (com.leochuan:viewpagerlayoutmanager), which is not served: snaps
// the page nearest the centre into the middle.
package com.leochuan

import androidx.recyclerview.widget.LinearSnapHelper

class CenterSnapHelper : LinearSnapHelper()
