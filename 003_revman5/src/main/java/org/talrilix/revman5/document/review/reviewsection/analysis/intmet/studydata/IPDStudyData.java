/*
 * Holds one study's individual-patient-data result, entered directly as observed-minus-expected
 * (o_e) and variance (v) instead of counts. calculate turns these into a log-scale estimate: log
 * effect o_e/v, weight v, standard error 1/sqrt(v). The two setters act only when the value
 * actually changes, and they then invalidate the results and mark the section modified one level
 * up.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class IPDStudyData extends NumericStudyData {

	public IPDStudyData( ReviewSection parent, Study study ) {
		super( parent, study );
	}

	// copy constructor
	public IPDStudyData( IPDStudyData studyData ) {
		super( studyData );
	}

	@Override
	public String getTag() {
	    return "IPD_DATA";
	}

	@Override
	public void setV( double v, Object source, boolean undoOrRedo ) {
		// Setting the value it already holds does nothing, so no modification is recorded; a NaN
		// never equals itself, so a NaN always counts as a change.
		if( v != this.v ) {
			this.v = v;
			invalidate();
			markModified( 1, source, undoOrRedo );
		}
	}

	@Override
	public void setO_e( double o_e, Object source, boolean undoOrRedo ) {
		if( o_e != this.o_e ) {
			this.o_e = o_e;
			invalidate();
			markModified( 1, source, undoOrRedo );
		}
	}

	@Override
	public void calculate() {
		IPDOutcome outcome = (IPDOutcome)getOutcome();

		// The condition is negated so that a NaN variance is also a data error, and every result
		// is then set to zero.
		if( !( v >= 0 ) ) {
			dataError = true;
			effectSize = 0;
			ciStart = 0;
			ciEnd = 0;
			logEffectSize = 0;
			logCIStart = 0;
			logCIEnd = 0;
			lnEffectSize = 0;
			se = 0;
			weight = 0;
			weightNorm = 0;
			estimable = false;
			return;
		}
		dataError = false;

		// Example: o_e=2 and v=4 give a log effect of 0.5, a weight of 4 and an se of 0.5. A
		// variance of exactly 0 is not an error, but it leaves the earlier results in place and
		// only clears estimable.
		if( v > 0 ) {
			lnEffectSize = o_e / v;
			weight = v;
			se = Math.sqrt( 1 / v );
			effectSize = Math.exp( lnEffectSize );
			ciStart = Math.exp( lnEffectSize - outcome.getCiStudy().getFactor() * se );
			ciEnd = Math.exp( lnEffectSize + outcome.getCiStudy().getFactor() * se );
			logEffectSize = Math.log10( effectSize );
			logCIStart = Math.log10( ciStart );
			logCIEnd = Math.log10( ciEnd );
			estimable = true;
		} else {
			estimable = false;
		}

	}

	@Override
	public String getHelpId() {
		return Help.IPD_STUDY_DATA_HELP_ID != null ?
				Help.IPD_STUDY_DATA_HELP_ID :
					super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_IPD_STUDY_DATA_HELP_ID != null ?
				Help.HB_IPD_STUDY_DATA_HELP_ID :
					super.getHandbookHelpIds();
	}

}
