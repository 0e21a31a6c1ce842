// Stand-in for MPAndroidChart's Description: only its on/off switch (no description text is set or drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
