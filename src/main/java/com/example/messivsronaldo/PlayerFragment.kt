/*
 * Shows one player's statistics on the fragment_stats layout. The companion's newInstance copies
 * twelve string fields from one element of a MessiVsRonaldoStats list into a Bundle from the
 * caller. It then makes that Bundle the arguments of a new PlayerFragment. Once the view exists,
 * onViewCreated reads each key back into its matching TextView, so the keys written in newInstance
 * and read in onViewCreated must stay identical. Position 0 uses list element 0, position 1 uses
 * element 1, and any other position yields null.
 */
package com.example.messivsronaldo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class PlayerFragment : Fragment() {

    /**
     * Set in onCreateView to the same view that is handed back to the framework.
     */
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing container lets the layout's root take its layout params. attachToRoot is false
        // because the fragment manager adds the returned view to the container itself, and
        // attaching it here as well would add it twice.
        rootView = inflater.inflate(R.layout.fragment_stats, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getView() is non-null here because onCreateView returned a view. arguments is null
        // unless the fragment was built through newInstance or given arguments some other way, and
        // then the !! throws NullPointerException. A missing key makes getString return null,
        // which leaves that TextView empty rather than failing.
        val allcompsGoals: TextView = getView()!!.findViewById(R.id.AllcompsGoals)
        allcompsGoals.text = arguments!!.getString("goalsallcomps")

        val allcompsAssists: TextView = getView()!!.findViewById(R.id.AllcompsAssists)
        allcompsAssists.text = arguments!!.getString("assistsallcomps")

        val allcompsapps: TextView = getView()!!.findViewById(R.id.AllcompsApps)
        allcompsapps.text = arguments!!.getString("appsallcomps")

        // The league, Champions League and other-cups rows repeat the pattern. Each layout id
        // pairs with one argument key, named as the stat (goals, assists or apps) followed by the
        // competition.
        val LeagueGoals: TextView = getView()!!.findViewById(R.id.LeagueGoals)
        LeagueGoals.text = arguments!!.getString("goalsleague")

        val LeagueAssists: TextView = getView()!!.findViewById(R.id.LeagueAssists)
        LeagueAssists.text = arguments!!.getString("assistsleague")

        val LeagueApps: TextView = getView()!!.findViewById(R.id.LeagueApps)
        LeagueApps.text = arguments!!.getString("appsleague")

        val ChampionsLeagueGoals: TextView =
            getView()!!.findViewById(R.id.ChampionsLeagueGoals)
        ChampionsLeagueGoals.text = arguments!!.getString("goalschampionsleague")

        val ChampionsLeagueAssists: TextView =
            getView()!!.findViewById(R.id.ChampionsLeagueAssists)
        ChampionsLeagueAssists.text = arguments!!.getString("assistschampionsleague")

        val ChampionsLeagueApps: TextView =
            getView()!!.findViewById(R.id.ChampionsLeagueApps)
        ChampionsLeagueApps.text = arguments!!.getString("appschampionsleague")

        val OtherCupsGoals: TextView = getView()!!.findViewById(R.id.OtherCupsGoals)
        OtherCupsGoals.text = arguments!!.getString("goalsothercups")

        val OtherCupsAssists: TextView = getView()!!.findViewById(R.id.OtherCupsAssists)
        OtherCupsAssists.text = arguments!!.getString("assistsothercups")

        val OtherCupsApps: TextView = getView()!!.findViewById(R.id.OtherCupsApps)
        OtherCupsApps.text = arguments!!.getString("appsothercups")


    }


    companion object {
        /**
         * Log tag used by newInstance when it logs the list for position 0.
         */
        val TAG = "PlayerFragment"
        /**
         * Position picks the list index. The bundle passed in is filled in place and becomes the
         * fragment's arguments itself, so passing the same Bundle to two calls leaves both
         * fragments sharing one object. The second call's values replace the first's. For example,
         * position 1 with a one-element list throws IndexOutOfBoundsException at get(1) before any
         * fragment is made.
         */
        fun newInstance(
            position: Int,
            bundle: Bundle,
            messivsronaldostatssList: ArrayList<MessiVsRonaldoStats>
        ): Fragment? {
            val fragment: Fragment
            when (position) {
                0 -> {
                    // Logs the whole list through its toString, only on the position 0 path.
                    Log.i(TAG, "Stats: "+messivsronaldostatssList)
                    // Each key here must match a getString call in onViewCreated. A key renamed on
                    // only one side leaves its TextView blank.
                    bundle.putString("goalsallcomps", messivsronaldostatssList.get(0).goalsallcomps)

                    bundle.putString(
                        "assistsallcomps",
                        messivsronaldostatssList.get(0).assistsallcomps
                    )

                    bundle.putString(
                        "appsallcomps",
                        messivsronaldostatssList.get(0).appsallcomps
                    )

                    bundle.putString("goalsleague", messivsronaldostatssList.get(0).goalsleague)

                    bundle.putString(
                        "assistsleague",
                        messivsronaldostatssList.get(0).assistsleague
                    )

                    bundle.putString(
                        "appsleague",
                        messivsronaldostatssList.get(0).appsleague
                    )

                    bundle.putString(
                        "goalschampionsleague",
                        messivsronaldostatssList.get(0).goalschampionsleague
                    )

                    bundle.putString(
                        "assistschampionsleague",
                        messivsronaldostatssList.get(0).assistschampionsleague
                    )

                    bundle.putString(
                        "appschampionsleague",
                        messivsronaldostatssList.get(0).appschampionsleague
                    )

                    bundle.putString(
                        "goalsothercups",
                        messivsronaldostatssList.get(0).goalsothercups
                    )

                    bundle.putString(
                        "assistsothercups",
                        messivsronaldostatssList.get(0).assistsothercups
                    )

                    bundle.putString("appsothercups", messivsronaldostatssList.get(0).appsothercups)

                    // Setting arguments before returning lets the framework keep these values when
                    // it recreates the fragment. It does so through the no-argument constructor,
                    // which cannot carry them.
                    fragment = PlayerFragment()
                    fragment.arguments = bundle
                    return fragment
                }
                // Writes the same twelve keys as position 0, read from element 1 instead.
                1 -> {
                    bundle.putString("goalsallcomps", messivsronaldostatssList.get(1).goalsallcomps)

                    bundle.putString(
                        "assistsallcomps",
                        messivsronaldostatssList.get(1).assistsallcomps
                    )

                    bundle.putString(
                        "appsallcomps",
                        messivsronaldostatssList.get(1).appsallcomps
                    )

                    bundle.putString("goalsleague", messivsronaldostatssList.get(1).goalsleague)

                    bundle.putString(
                        "assistsleague",
                        messivsronaldostatssList.get(1).assistsleague
                    )

                    bundle.putString(
                        "appsleague",
                        messivsronaldostatssList.get(1).appsleague
                    )

                    bundle.putString(
                        "goalschampionsleague",
                        messivsronaldostatssList.get(1).goalschampionsleague
                    )

                    bundle.putString(
                        "assistschampionsleague",
                        messivsronaldostatssList.get(1).assistschampionsleague
                    )

                    bundle.putString(
                        "appschampionsleague",
                        messivsronaldostatssList.get(1).appschampionsleague
                    )

                    bundle.putString(
                        "goalsothercups",
                        messivsronaldostatssList.get(1).goalsothercups
                    )

                    bundle.putString(
                        "assistsothercups",
                        messivsronaldostatssList.get(1).assistsothercups
                    )

                    bundle.putString("appsothercups", messivsronaldostatssList.get(1).appsothercups)

                    fragment = PlayerFragment()
                    fragment.arguments = bundle
                    return fragment

                }
            }
            // Reached for any position other than 0 or 1. The nullable return type makes callers
            // handle the case where no fragment is produced.
            return null
        }
    }

}
