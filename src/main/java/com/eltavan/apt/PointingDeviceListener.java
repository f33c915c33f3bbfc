package com.eltavan.apt;

/**
 * Receives the events of a PointingDevice. The methods are called by name, so an implementing
 * class must be public.
 */
public interface PointingDeviceListener {

	public void PointerMoved(PointerEvent e);

	public void PointerButtonDown(PointerEvent e);

	public void PointerButtonUp(PointerEvent e);

	public void PointerClicked(PointerEvent e);
}
