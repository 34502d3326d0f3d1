/*
 * Shows a barcode scanner and reports each result as a toast. The child BarcodeReaderFragment is
 * declared in this fragment's layout, and this fragment registers itself as that child's listener.
 * A single scan plays a beep and shows the code's display value. A multi-code scan joins all the
 * values into one toast. Bitmap scans and scan errors are ignored, and a refused camera permission
 * shows a long toast.
 */
package co.cyrevex.delivery.Fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.cyrevex.delivery.R;

import com.google.android.gms.vision.barcode.Barcode;
import com.notbytes.barcode_reader.BarcodeReaderFragment;

import java.util.List;

public class BarcodeFragment extends Fragment implements BarcodeReaderFragment.BarcodeReaderListener {

    private static final String TAG = "BarcodeFragment";

    private BarcodeReaderFragment barcodeReader;

    /**
     * The arguments Bundle is empty; nothing is passed in.
     */
    public static BarcodeFragment newInstance() {

        Bundle args = new Bundle();

        BarcodeFragment fragment = new BarcodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode, container, false);
        // The reader is looked up in the child fragment manager after inflation, and the listener
        // must be set before any scan callback can reach this fragment.
        barcodeReader = (BarcodeReaderFragment) getChildFragmentManager().findFragmentById(R.id.barcode_fragment);
        barcodeReader.setListener(this);
        return view;
    }

    @Override
    public void onScanned(Barcode barcode) {
        // play beep sound on scan
        barcodeReader.playBeep();

        Toast.makeText(getActivity(), "Barcode: " + barcode.displayValue, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
        // Each value is followed by ", ", so codes "A" and "B" give "A, B, " with a trailing
        // separator.
        String codes = "";
        for (Barcode barcode:
                barcodes) {
            codes += barcode.displayValue + ", ";
        }

        Toast.makeText(getActivity(), "Barcodes: " + codes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {

    }

    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getActivity(), "Camera permission denied!", Toast.LENGTH_LONG).show();
    }
}
