package com.sydetec.dailycast.zeus.rx;

import com.sydetec.dailycast.zeus.component.ReleasableComponent;

/**
 * rx marker.
 */
public interface RxComponent extends ReleasableComponent {
}
