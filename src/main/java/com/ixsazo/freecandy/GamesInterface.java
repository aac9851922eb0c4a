/*
 * Contract for game services: sign-in, score uploads, leaderboards and achievements. Delegate has
 * empty default callbacks, so callers override only the outcomes they need. GamesUniversal is a
 * local implementation that signs in at once and then only checks arguments and logs each call.
 * Every call except isSignedIn and signIn needs a prior signIn and throws IllegalStateException
 * without it.
 */
package com.ixsazo.freecandy;

import com.ixsazo.freecandy.utils.debug.Log;

public interface GamesInterface{

	public boolean isSignedIn();
	public void signIn(GamesInterface.Delegate delegate);
	public void uploadScore(String id, int score);
	public void showLeaderboards();
	public void unlockAchievement(String id);
	public void showAchievements();
	public void incrementAchievement(String id, int delta, int target);

	public static class Delegate{
		public void onSignedIn(GamesInterface games){}
		public void onSignInFailed(GamesInterface games){}
	}



	public static class GamesUniversal implements GamesInterface{
		/**
		 * False until signIn is called; nothing in this class sets it back to false.
		 */
		private boolean signedIn;

		@Override
		public boolean isSignedIn(){
			return this.signedIn;
		}

		@Override
		public void signIn(GamesInterface.Delegate delegate){
			Log.trace(this, "Signing in.");
			
			// Sign-in always succeeds here, synchronously, so onSignInFailed is never called by
			// this class.
			this.signedIn = true;

			if(delegate != null)
				delegate.onSignedIn(this);
		}

		@Override
		public void uploadScore(String leaderboardId, int score){
			// The sign-in check comes first, so a signed-out call with a null id throws
			// IllegalStateException, not IllegalArgumentException.
			if(!this.signedIn) throw new IllegalStateException("not signed in.");
			if(leaderboardId == null) throw new IllegalArgumentException("leaderboardId cannot be null");
			// Only positive scores pass; a score of 0 throws.
			if(score <= 0) throw new IllegalArgumentException("score cannot be <= 0 : " + score);
			
			Log.trace(this, "Score", score, "uploaded to leaderboard", leaderboardId);
		}

		@Override
		public void showLeaderboards(){
			if(!this.signedIn) throw new IllegalStateException("not signed in.");
			
			Log.trace(this, "Showing learderboards");
			
		}

		@Override
		public void unlockAchievement(String achievementId){
			if(!this.signedIn) throw new IllegalStateException("not signed in.");
			if(achievementId == null) throw new IllegalArgumentException("achievementId cannot be null");
			
			Log.trace(this, "Unlocking achievement", achievementId);
			
		}

		@Override
		public void showAchievements(){
			if(!this.signedIn) throw new IllegalStateException("not signed in.");

			Log.trace(this, "Showing achievements.");
			
		}

		@Override
		public void incrementAchievement(String achievementId, int delta, int target){
			if(!this.signedIn) throw new IllegalStateException("not signed in.");
			if(achievementId == null) throw new IllegalArgumentException("achievementId cannot be null");
			// target is checked before delta, so with target 0 and delta 0 the message names
			// target.
			if(target <= 0) throw new IllegalArgumentException("target cannot be <= 0 : " + target);
			if(delta <= 0) throw new IllegalArgumentException("delta cannot be <= 0 : " + delta);

			Log.trace(this, "Incrementing achievement", achievementId, "by", delta);
		}
		
	}
}
