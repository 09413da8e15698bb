// Stand-in for the QQ login SDK's WUserSigInfo (oicq.wlogin_sdk.request): signatures by type.
package oicq.wlogin_sdk.request;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo {
    public final SparseArray<Ticket> tickets = new SparseArray<Ticket>();
    public List<String> _domains = new ArrayList<String>();
}
