/*
 * Compound view with four direction buttons and a grab button that turns clicks into calls on an
 * optional OnSnatchOperationListener. Each direction button reports one of the Orientation_
 * constants through setOperationOrientation, while the grab button has its own callback,
 * setOperationGrab. The view keeps no state between clicks, so each click makes one call when a
 * listener is set and none otherwise.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrirex.dimension.R;

public class SnatchOperationView extends RelativeLayout implements View.OnClickListener {
    /**
     * Values 0 to 3 passed to setOperationOrientation. These four are the only values this view
     * ever sends.
     */
    public static final int Orientation_Left = 0;
    public static final int Orientation_Right = 1;
    public static final int Orientation_Top = 2;
    public static final int Orientation_Bottom = 3;
    private OnSnatchOperationListener mListener;
    private Context mContext;
    private View inflate;

    public void setSnatchOperationListener(OnSnatchOperationListener listener) {
        mListener = listener;
    }

    public SnatchOperationView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SnatchOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // With this view as root, the inflated buttons become its children and the returned view
        // is this layout, so the lookups find them.
        inflate = View.inflate(getContext(), R.layout.view_snatch_doll_operation, this);
        inflate.findViewById(R.id.img_operation_left).setOnClickListener(this);
        inflate.findViewById(R.id.img_operation_top).setOnClickListener(this);
        inflate.findViewById(R.id.img_operation_right).setOnClickListener(this);
        inflate.findViewById(R.id.img_operation_bottom).setOnClickListener(this);
        inflate.findViewById(R.id.img_operation_grab).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Left sends Orientation_Left (0), right sends 1, top sends 2 and bottom sends 3. Grab
        // carries no orientation value and uses its own callback.
        switch (v.getId()) {
            case R.id.img_operation_bottom:
                if (mListener != null) {
                    mListener.setOperationOrientation(Orientation_Bottom);
                }
                break;
            case R.id.img_operation_grab:
                if (mListener != null) {
                    mListener.setOperationGrab();
                }
                break;
            case R.id.img_operation_left:
                if (mListener != null) {
                    mListener.setOperationOrientation(Orientation_Left);
                }
                break;
            case R.id.img_operation_right:
                if (mListener != null) {
                    mListener.setOperationOrientation(Orientation_Right);
                }
                break;
            case R.id.img_operation_top:
                if (mListener != null) {
                    mListener.setOperationOrientation(Orientation_Top);
                }
                break;
            default:
                break;
        }
    }

    /**
     * setOperationOrientation receives only the four Orientation_ values, and setOperationGrab
     * takes no argument.
     */
    public interface OnSnatchOperationListener {
        void setOperationOrientation(int orientation);

        void setOperationGrab();
    }
}
